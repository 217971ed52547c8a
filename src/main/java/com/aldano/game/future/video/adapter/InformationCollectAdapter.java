/*
 * Lists saved news items, choosing one of three layouts per item by its template id and leaving
 * the drawing to NewsViewHolder. Each row's close view opens an UnLikeInforPop for signed-in
 * users; signed-out users go to login. Picking the report option opens JuBaoActivity with the
 * item's uid and news id. Any other option removes the item from informations with an animated
 * removal.
 */
package com.aldano.game.future.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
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

public class InformationCollectAdapter extends BaseRecyclerAdapter<Information> {

    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_PIC = 2;
    public static final int TYPE_VIDEO = 3;
    private Context context;
    /**
     * Public and edited in place by the popup callback; its indexes must match adapter positions
     * for the remove notifications to hit the right rows.
     */
    public ArrayList<Information> informations;

    public InformationCollectAdapter(Context context, ArrayList<Information> list) {
        super(list);
        this.context = context;
        this.informations = list;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with a null parent, so layout params declared on the XML root
        // are not applied.
        NewsViewHolder holder = null;
        // getItemViewType returns only template ids 1, 2 and 3, and each gets a holder.
        if (viewType == TYPE_HISTORY)
            holder = new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_collect, null), viewType, context, false);
        else if (viewType == TYPE_PIC)
            holder = new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_information_infor_pic_top_bottom_collect, null), viewType, context, false);
        else if (viewType == TYPE_VIDEO)
            holder = new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_information_vedio_collect, null), viewType, context, false);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Information data) {
        bindItem((NewsViewHolder) holder, position, data);
    }

    /**
     * A null item returns before bindData and before the close listener is set, so a recycled
     * holder keeps the listener from its previous row.
     */
    public void bindItem(NewsViewHolder holder, int position, Information information) {
        if(null == information){
            DLOG.a("L----date is not");
            return;
        }
        // The type passed in is recomputed from the template id, so it matches the layout chosen
        // when the holder was created.
        holder.bindData(getItemViewType(position), position, information);
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time; the range change sent after a removal
                // rebinds later rows so their captured positions stay correct.
                showUnlikePopup(holder, position, information);
            }
        });
    }

    private void showUnlikePopup(final NewsViewHolder holder, final int position, final Information information) {

        if (!UserManager.ins().isLogin()) {
            LoginActivity.start(context);
            return;
        }

        final UnLikeInforPop popup = new UnLikeInforPop(context, information.getNews_id(), information.getNews_type(), information.getIs_follow());
        popup.setInformation(position, information);

        //回调
        popup.setListener(new UnLikeInforPop.ICancelArticleListener() {
            @Override
            public void onCancel(int position, Information information, UnLike unLike) {
                popup.dismiss();
                // The chosen option is matched by its display name; only the report option leads
                // to reporting, and the item stays in the list in that case.
                if (unLike.getName().equals("举报")) {
                    if (!UserManager.ins().isLogin()) {
                        LoginActivity.start(ContextUtil.getContext());
                        return;
                    }
                    JuBaoActivity.start(ContextUtil.getContext(), 2, information.getUid(), information.getNews_id());
                } else {
                    // For example, removing position 2 of 6 items sends the removal and then
                    // rebinds the 3 items now at positions 2 to 4, which updates their captured
                    // positions.
                    informations.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, informations.size() - position);
                }
            }
        });

        //显示
        popup.showFun(holder.closeView);
    }

    @Override
    public int getItemViewType(int position) {
        // Template ids other than TYPE_PIC and TYPE_VIDEO get the history layout, so
        // onCreateViewHolder always builds a holder.
        int templateId = informations.get(position).getTemplate_id();
        return templateId == TYPE_PIC || templateId == TYPE_VIDEO ? templateId : TYPE_HISTORY;
    }

}
