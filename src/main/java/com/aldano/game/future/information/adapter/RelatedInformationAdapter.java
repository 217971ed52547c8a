/*
 * Shows the related news records on a detail screen, all in one row layout, with a close button
 * that opens a not-interested popup. bindItem fills each row through NewsViewHolder.bindData and
 * hides the close button on the user's own records. Clicking the close button also subscribes
 * deleteListener to event 20483 until the clicked view leaves the window, so while it is
 * subscribed an event carrying a position removes that row. Removals from the popup and from the
 * event both edit the base adapter's data list in place.
 */
package com.aldano.game.future.information.adapter;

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
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.umeng.socialize.utils.ContextUtil;

import java.util.List;

/**
 * 资讯详情的相关资讯
 */
public class RelatedInformationAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Passed as the type to bindData for every row, whatever view type the row was created with.
     */
    public static final int TYPE_RELATION = 101;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object model) {
        bindItem((NewsViewHolder) holder, position, (Information) model);
    }

    public RelatedInformationAdapter(Context context, List<Information> mData) {
        super(mData);
        this.context = context;
        // Field initializers run after super(mData) and before this line, so deleteListener
        // already exists here and the call clears any earlier registration.
        EventManager.ins().removeListener(20483, deleteListener);

    }

    public void updateData(List<Information> mDataList) {
        setmDataList(mDataList);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every view type gets this one layout; the type is only passed through to the holder.
        return new NewsViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cell_infor_detail_relation, null), type, context, false);
    }

    public void bindItem(final NewsViewHolder holder, final int position, final Information information) {
        if (information == null) {
            return;
        }
        // The close button's visibility is set below without the null check used for its listener,
        // so this layout is expected to always provide a close view.
        holder.bindData(TYPE_RELATION, position, information);
        if (holder.closeView != null) {
            holder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete listener for event 20483 is registered on each close click. It is
                    // removed again when the clicked view leaves the window.
                    EventManager.ins().removeListener(20483, deleteListener);
                    EventManager.ins().registListener(20483, deleteListener);
                    // A new attach listener is added on each click; it unregisters itself on
                    // detach so it fires only once.
                    v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                            view.removeOnAttachStateChangeListener(this);
                            EventManager.ins().removeListener(20483, deleteListener);
                        }
                    });
                    showUnlikeMenu(holder, position, information);
                }
            });
        }
        if (UserManager.ins().isLogin() && UserManager.ins().getUid().equals(information.getUid())){
            holder.closeView.setVisibility(View.GONE);
        }else{
            holder.closeView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 弹出不喜欢的菜单
     */
    private void showUnlikeMenu(final NewsViewHolder holder, final int position, final Information information) {
        // Logged-out users go to the login screen and the popup is not shown.
        if (!UserManager.ins().isLogin()){
            LoginActivity.start(context);
            return;
        }
        UnLikeInforPop pop = new UnLikeInforPop(context, information.getNews_id(),information.getNews_type(),information.getIs_follow());
        pop.setInformation(position, information);
        pop.setListener(new UnLikeInforPop.ICancelArticleListener() {
            @Override
            public void onCancel(int position, Information info, UnLike unLike) {
                pop.dismiss();
                // The entry named "举报" opens JuBaoActivity for the record instead of removing it.
                if (unLike.getName().equals("举报")) {
                    if (!UserManager.ins().isLogin()){
                        LoginActivity.start(ContextUtil.getContext());
                        return;
                    }
                    JuBaoActivity.start(ContextUtil.getContext(), 2, info.getUid(), info.getNews_id());
                } else {
                    // notifyItemRangeChanged rebinds the rows from the removed position to the end
                    // so their captured positions shift down by one.
                    getDataList().remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, getDataList().size() - position);
                }
            }
        });
        pop.showFun(holder.closeView);
        if (UserManager.ins().isLogin() && UserManager.ins().getUid().equals(information.getUid())){
            holder.closeView.setVisibility(View.GONE);
        }else{
            holder.closeView.setVisibility(View.VISIBLE);
        }
    }

    // Event 20483 carries the position of an item to remove
    EventListener deleteListener = new EventListener() {
        @Override
        public void handleMessage(int eventCode, int pos, int param2, Object str) {
            if (eventCode == 20483) {
                // A position of -1 and positions past the end are ignored; for example, with three
                // items, position 2 removes the last row and position 3 does nothing.
                if (pos != -1) {
                    if (getDataList().size() > pos) {
                        getDataList().remove(pos);
                        // The whole list is redrawn, so every row is rebound and its click
                        // handlers capture the new positions.
                        notifyDataSetChanged();
                    }
                }
            }
        }
    };

}
