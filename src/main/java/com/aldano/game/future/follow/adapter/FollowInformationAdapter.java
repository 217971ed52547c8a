/*
 * Shows a list of Information rows with one of three layouts per row and lets the user remove a
 * row or report it through an overflow popup. RecyclerView asks getItemViewType for each position,
 * creates a NewsViewHolder for that type in onCreateViewHolder, and then binds it through
 * onBindViewHolder and bindInformation. Binding wires the row's closeView to showMoreMenu, which
 * either starts login or opens an UnLikeInforPop. The informations list is passed to the base
 * adapter and also kept here, and it is the list that row removal edits.
 */
package com.aldano.game.future.follow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.follow.view.RecommendView;
import com.aldano.game.future.information.feedad.NewsViewHolder;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.fragment.JuBaoActivity;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.UnLike;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.popup.UnLikeInforPop;
import com.aldano.library.log.DLOG;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

/**
 * Adapter for information rows. Each row's view type is its own template id when that is one of
 * the three type constants below, and TYPE_HISTORY otherwise.
 */
public class FollowInformationAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Public and mutable; getItemViewType and the removal path both index into this list, so any
     * outside change needs a matching notify call.
     */
    public ArrayList<Information> informations;
    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_PIC_TOP_BOTTOM = 2;
    public static final int TYPE_VIDEO = 3;
    private RecommendView recommendView;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindInformation((NewsViewHolder) holder, position, (Information) data);
    }

    /**
     * The list is handed to BaseRecyclerAdapter and also kept in informations, so both refer to
     * the same list object.
     */
    public FollowInformationAdapter(Context context, ArrayList<Information> informations) {
        super(informations);
        this.context = context;
        this.informations = informations;
        recommendView = new RecommendView(context);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_HISTORY) {
            // Each layout is inflated with a null parent, and the holder gets the view type so it
            // can bind the fields that layout has.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history, null);
            NewsViewHolder newsViewHolde = new NewsViewHolder(view, viewType, context, false);
            return newsViewHolde;
        } else if (viewType == TYPE_PIC_TOP_BOTTOM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_information_infor_pic_top_bottom, null);
            NewsViewHolder newsViewHolde = new NewsViewHolder(view, viewType, context, false);
            return newsViewHolde;
        } else if (viewType == TYPE_VIDEO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_information_vedio, null);
            NewsViewHolder newsViewHolde = new NewsViewHolder(view, viewType, context, false);
            return newsViewHolde;
        }
        // getItemViewType gives only the three constants, so no row reaches this line.
        return null;
    }

    /**
     * A null item is only logged and returns early, so the holder keeps whatever it showed before
     * and gets no new click listener.
     */
    public void bindInformation(final NewsViewHolder holder, final int position, final Information information) {
        if (null == information) {//没有这条数据
            DLOG.a("L----date is not");
            return;
        }
        // The holder also receives the total row count, read from informations at bind time.
        holder.bind(getItemViewType(position), position, information, informations.size());
        // The listener captures this bind's position, so it stays correct only while the rows
        // after a removal are rebound.
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(holder, position, information);
            }
        });

    }

    private void showMoreMenu(NewsViewHolder holder, final int position, final Information information) {
        // Logged-out users go to login, and no popup is built.
        if (!UserManager.ins().isLogin()) {
            LoginActivity.start(context);
        } else {
            final UnLikeInforPop pop = new UnLikeInforPop(context, information.getNews_id(), information.getNews_type(),information.getIs_follow());
            pop.setInformation(position, information);
            pop.setListener(new UnLikeInforPop.ICancelArticleListener() {
                @Override
                public void onCancel(int position, Information information, UnLike unlike) {
                    pop.dismiss();
                    // Only the item whose name equals the report label opens JuBaoActivity, and
                    // the login check is repeated before it. Every other item removes the row on
                    // this device only.
                    if (unlike.getName().equals("举报")) {
                        if (!UserManager.ins().isLogin()) {
                            LoginActivity.start(ContextUtil.getContext());
                            return;
                        }
                        JuBaoActivity.start(ContextUtil.getContext(), 2, information.getUid(), information.getNews_id());
                    } else {
                        // Removing item 3 of 10 leaves 9 rows. The range-changed call then rebinds
                        // positions 3 to 8 (6 rows), so their click listeners pick up their
                        // shifted positions.
                        informations.remove(position);
                        FollowInformationAdapter.this.notifyItemRemoved(position);
                        FollowInformationAdapter.this.notifyItemRangeChanged(position, FollowInformationAdapter.this.informations.size() - position);
                    }
                }
            });

            // Hides closeView when the signed-in user's uid equals the item's uid. Otherwise it is
            // shown. This runs before the popup is anchored to it.
            if (UserManager.ins().isLogin() && UserManager.ins().getUid().equals(information.getUid())) {
                holder.closeView.setVisibility(View.GONE);
            } else {
                holder.closeView.setVisibility(View.VISIBLE);
            }
            pop.showFun(holder.closeView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View types equal getTemplate_id values, so the type constants must match those values.
        // Any other template id falls back to TYPE_HISTORY.
        int type = informations.get(position).getTemplate_id();
        // For example, template id 3 gives TYPE_VIDEO and the video cell, while template id 7
        // gives TYPE_HISTORY and the history layout.
        return type == TYPE_PIC_TOP_BOTTOM || type == TYPE_VIDEO ? type : TYPE_HISTORY;
    }

}
