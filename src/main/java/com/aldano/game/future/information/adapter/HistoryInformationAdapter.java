/*
 * Binds a list of Information records into history rows and sizes an outer list view and a footer
 * view so every row fits. getItemViewType picks a layout type from each record's news type and
 * template id, onCreateViewHolder inflates the matching layout, and bindItem fills the row, wires
 * its close button to the not-interested popup and shows a relative time. After a row is laid out,
 * bindItem posts a task that remembers that row's view and, for the second or last position, calls
 * updateListHeight to stretch both outer views. Choosing a not-interested reason in the popup
 * removes the record from items, the same list reference handed to the base adapter.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.information.feedad.NewsViewHolder;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.fragment.JuBaoActivity;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.UnLike;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.popup.UnLikeInforPop;
import com.aldano.library.log.DLOG;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

public class HistoryInformationAdapter extends BaseRecyclerAdapter {
    /**
     * getItemViewType only ever returns 1, 2 or 11, so TYPE_OTHER is never produced by this
     * adapter.
     */
    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_PIC_TOP = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_VIDEO = 11;


    public ArrayList<Information> items;
    /**
     * False shows each record's release time, true shows its read time instead.
     */
    boolean showReadTime=false;
    private Context context;
    private View footerView, listView;
    /**
     * The row whose posted layout task ran most recently; its measured height stands in for the
     * height of every row in updateListHeight.
     */
    private View lastItemView = null;
    /**
     * Height last written by updateListHeight, 0 until a resize has run.
     */
    private int contentHeight = 0;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object model) {
        bindItem((NewsViewHolder) holder, position, (Information) model);
    }

    public HistoryInformationAdapter(Context context, ArrayList<Information> items, View FooterView, View listView) {
        super(items);
        this.context = context;
        this.footerView = FooterView;
        this.listView = listView;
        this.items = items;
    }



    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Any type other than the three handled here yields null.
        if (type == TYPE_HISTORY) {
            return new NewsViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_history, null), type,context,false);
        } else if (type == TYPE_PIC_TOP) {
            return new NewsViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.cell_information_infor_pic_top, null), type,context,false);
        }else if (type==TYPE_VIDEO){
            return new NewsViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.cell_information_vedio, null), type,context,false);
        }
        return null;
    }


    public void bindItem(NewsViewHolder holder, int position, Information information) {
        if (information==null){
            DLOG.a("L----date is not");
            return;
        }
        // The total item count is passed along with the position so the holder can treat rows by
        // their place in the list.
        holder.bind(getItemViewType(position), position, information,items.size());
        if (holder.closeView != null) {
            // The listener captures this bind's position, which is why removals below also refresh
            // the rows after the removed one.
            holder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnlikeMenu(holder, position, information);
                }
            });
        }
        // Records written by the logged-in user hide the close button, so nobody marks their own
        // item as not interested.
        if (UserManager.ins().isLogin() && UserManager.ins().getUid().equals(information.getUid())){
            holder.closeView.setVisibility(View.GONE);
        }else{
            holder.closeView.setVisibility(View.VISIBLE);
        }
        String time = GameEnvironment.formatTimeAgo(!showReadTime ?information.getRelease_time():information.getRead_time(), context);
        holder.releaseTimeText.setText(time);
        // Posting defers the work until after layout, so holder.view.getHeight() returns a
        // measured value rather than 0.
        holder.view.post(new Runnable() {
            @Override
            public void run() {
                lastItemView = holder.view;
                // Resizing at position 1 and again at the last position sets a height early and
                // then corrects it once the final row is measured; with 5 items, positions 1 and 4
                // trigger it.
                if (position == getDataList().size() - 1||position == 1) {
                    updateListHeight();
                }
            }
        });
    }

    // Sizes the list and the footer to hold all items at the measured item height
    private void updateListHeight() {
        int size = getDataList().size();
        ViewGroup.LayoutParams param = listView.getLayoutParams();
        // Each row is counted as its measured height plus a 15dp gap; for example a 200px row, a
        // 15dp gap of 30px at density 2 and 4 items give (200 + 30) * 4 = 920px.
        param.height = (lastItemView.getHeight() + DeviceUtil.dipToPixel(15, context)) * size;
        listView.setLayoutParams(param);

        ViewGroup.LayoutParams fparam = footerView.getLayoutParams();
        // The footer is given the same height as the list.
        fparam.height = param.height;
        footerView.setLayoutParams(fparam);
        contentHeight = fparam.height;

    }

    private int getListHeight() {
        return contentHeight;
    }


    /**
     * 弹出不喜欢的菜单
     */
    private void showUnlikeMenu(final NewsViewHolder holder, final int position, final Information information) {
        // Logged-out users are sent to the login screen instead of seeing the popup.
        if (!UserManager.ins().isLogin()){
            LoginActivity.start(context);
        }else {
            UnLikeInforPop pop = new UnLikeInforPop(context, information.getNews_id(),information.getNews_type(),information.getIs_follow());
            pop.setInformation(position, information);
            pop.setListener(new UnLikeInforPop.ICancelArticleListener() {
                @Override
                public void onCancel(int position, Information info, UnLike unLike) {
                    pop.dismiss();
                    // Choosing the entry named "举报" opens JuBaoActivity for this record's uid and
                    // news id instead of removing it.
                    if (unLike.getName().equals("举报")) {
                        if (!UserManager.ins().isLogin()){
                            LoginActivity.start(ContextUtil.getContext());
                            return;
                        }
                        JuBaoActivity.start(ContextUtil.getContext(), 2, info.getUid(), info.getNews_id());
                    } else {
                        // The position here is the one the popup passes back;
                        // notifyItemRangeChanged rebinds every later row so their captured
                        // positions move down by one.
                        items.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, items.size() - position);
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
    }


    @Override
    public int getItemViewType(int position) {
        // Example: news type "1" with template 1 or 2 returns that template, template 5 falls back
        // to TYPE_HISTORY, and any other news type returns TYPE_VIDEO.
        if (items.get(position).getNews_type().equals("1")) {
            int type = items.get(position).getTemplate_id();
            if (type != 1 && type != 2) {
                return TYPE_HISTORY;
            }
            return type;
        } else {
            return TYPE_VIDEO;
        }
    }
}
