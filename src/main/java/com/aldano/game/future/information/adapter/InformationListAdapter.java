/*
 * Adapts Information rows to a RecyclerView whose rows can switch into a selection mode that shows
 * a mark on each row. getItemViewType maps news_type and template id, or else the ad's image mode,
 * to a view type, and onCreateViewHolder inflates the layout for that type. bindItem passes every
 * row to NewsViewHolder.bind, then sets the selection mark and the time label. setSelectMode turns
 * the mark on or off for every row by rebinding the whole list.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.information.feedad.LargeImageFeedAdHolder;
import com.aldano.game.future.information.feedad.NewsViewHolder;
import com.aldano.game.future.information.feedad.SimpleFeedAdHolder;
import com.aldano.game.future.information.feedad.SmallImageFeedAdHolder;
import com.aldano.game.future.information.feedad.ThreeImageFeedAdHolder;
import com.aldano.game.future.information.feedad.VideoFeedAdHolder;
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
 * 资讯列表适配器
 */
public class InformationListAdapter extends BaseRecyclerAdapter<Information> {
    /**
     * View types for article rows. getItemViewType gives a template id it does not list
     * TYPE_PIC, so every type it returns has a holder below.
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_PIC_TOP_BOTTOM = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_TXT_HISTORY = 5;
    public static final int TYPE_PIC_VIDEO_COLLECT = 6;
    public static final int TYPE_TXT_VIDEO = 7;
    public static final int TYPE_AD = 102;
    /**
     * Ad view types chosen from the ad's image mode, with the same mapping as the feed adapter: 2
     * gives small, 3 large, 4 group, 5 video and 16 vertical.
     */
    private static final int AD_GROUP_PIC = 11;        // 组图[3张]
    private static final int AD_SMALL_PIC = 12;        // 小图[宽屏，带logo]
    private static final int AD_LARGE_PIC = 13;        // 大图[高大上，带logo]
    private static final int AD_LARGE_VIDEO = 14;      // 大型视频广告
    private static final int AD_VERTICAL_PIC = 15;     // 竖版图片
    private Context context;
    /**
     * The list passed to the constructor. getItemViewType and bindItem both index it by position.
     */
    public ArrayList<Information> data;
    /**
     * True makes the time label show the read time rather than the release time.
     */
    boolean readMode = false;
    /**
     * When true, each row shows its deleteView with a mark chosen from Information.isSelect.
     */
    private boolean selectMode = false;
    /**
     * The last holder created. Each switch case writes it before it is returned.
     */
    NewsViewHolder currentHolder = null;

    /**
     * readMode keeps its default of false here, so the time labels show release times.
     */
    public InformationListAdapter(Context context, ArrayList<Information> list) {
        super(list);
        this.context = context;
        this.data = list;
    }

    // 是否已读
    public InformationListAdapter(Context context, ArrayList<Information> list, boolean readMode) {
        // Passing true makes every row's time label use the read time.
        super(list);
        this.context = context;
        this.data = list;
        this.readMode = readMode;

    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // TYPE_PIC also covers news_type "1" templates 1 to 3 and any unlisted template.
        // TYPE_PIC_VIDEO_COLLECT covers template 5 and every news_type "2" row.
        switch (viewType) {
            case TYPE_PIC:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_txt_pic_history, null), viewType, context, false);
                break;
            case TYPE_AD:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_information_ad, null), viewType, context, false);
                break;
            case TYPE_PIC_VIDEO_COLLECT:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_information_infor_pic_top_bottom_collect_video_histroy, null), viewType, context, false);
                break;
            case AD_GROUP_PIC:
                currentHolder = new ThreeImageFeedAdHolder(LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, null), viewType, context, false);
                break;
            case AD_SMALL_PIC:
                currentHolder = new SmallImageFeedAdHolder(LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, null), viewType, context, false);
                break;
            case AD_LARGE_PIC:
                currentHolder = new LargeImageFeedAdHolder(LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, null), viewType, context, false);
                break;
            case AD_LARGE_VIDEO:
                currentHolder = new VideoFeedAdHolder(LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_video, null), viewType, context, false);
                break;
            case AD_VERTICAL_PIC:
                currentHolder = new SimpleFeedAdHolder(LayoutInflater.from(context).inflate(R.layout.listitem_ad_vertical_pic, null), viewType, context, false);
                break;
            case TYPE_TXT_HISTORY:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_txt_history, null), viewType, context, false);
                break;
            case TYPE_TXT_VIDEO:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_txt_video_history, null), viewType, context, false);
                break;
        }
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position, Information item) {
        bindItem((NewsViewHolder) holder, position, (Information) item);
    }

    // 设置页面item具体内容
    public void bindItem(final NewsViewHolder holder, final int position, final Information information) {
        Log.e("getItemViewType", getItemViewType(position) + "----" + information.getTitle());
        if (information == null) {
            DLOG.a("L----date is not");
            return;
        }

        // Every row, ad rows included, is drawn by NewsViewHolder.bind. This adapter has no
        // TTFeedAd-specific binding of its own.
        holder.bind(getItemViewType(position), position, information, data.size());

        // Layouts without a deleteView skip the selection mark entirely.
        if (holder.deleteView != null) {
            // follow_group marks a selected row and follow_ungroup an unselected one. Outside
            // select mode the mark is hidden, so a recycled row never carries over a stale mark.
            if (selectMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
                if (information.isSelect()) {
                    holder.deleteView.setImageResource(R.drawable.follow_group);
                } else {
                    holder.deleteView.setImageResource(R.drawable.follow_ungroup);
                }
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }
        //阅读历史界面显示阅读时间,推荐界面显示发布时间资讯
        String time = GameEnvironment.formatTimeAgo(readMode ? information.getRead_time() : information.getRelease_time(), context);
        holder.releaseTimeText.setText(time);

    }

    private void showUnlikePopup(final NewsViewHolder holder, final int position, final Information information) {

        // 判断用户是否登录,未登录跳转登录页
        if(!UserManager.ins().isLogin()){
            LoginActivity.start(context);
            return;
        }

        // 初始化弹窗并设置和绑定事件
        final UnLikeInforPop popup = new UnLikeInforPop(context, information.getNews_id(), information.getNews_type(), information.getIs_follow());
        popup.setInformation(position, information);
        popup.setListener(new UnLikeInforPop.ICancelArticleListener() {
            @Override
            public void onCancel(int position, Information information, UnLike unlike) {
                popup.dismiss();
                if (unlike.getName().equals("举报")) {

                    // 判断用户是否登录,未登录跳转登录页
                    if(!UserManager.ins().isLogin()){
                        LoginActivity.start(ContextUtil.getContext());
                    } else {
                        JuBaoActivity.start(ContextUtil.getContext(),2,information.getUid(),information.getNews_id());
                    }
                } else {
                    data.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, data.size() - position);
                }
            }
        });
        if(UserManager.ins().isLogin() && UserManager.ins().getUid().equals(information.getUid())){
            holder.closeView.setVisibility(View.GONE);
        }else{
            holder.closeView.setVisibility(View.VISIBLE);
        }
        popup.showFun(holder.closeView);
    }

    /**
     * Checks run in this order: news_type "1" maps by template, "2" means video, then the ad image
     * mode. Templates 1 to 3, and any template id not listed, share the picture layout.
     */
    @Override
    public int getItemViewType(int position) {
        // news_type==1 普通文章
        if (!TextUtils.isEmpty(data.get(position).getNews_type()) && data.get(position).getNews_type().equals("1")) {

            int type = data.get(position).getTemplate_id();
            if (type == 1) {
                return TYPE_PIC;
            } else if (type == 2) {
                return TYPE_PIC;
            } else if (type == 3) {
                return TYPE_PIC;
            } else if (type == 4) {
                return TYPE_TXT_HISTORY;
            } else if (type == 5) {
                return TYPE_PIC_VIDEO_COLLECT;
            } else if (type == 6) {
                return TYPE_TXT_VIDEO;
            }
            return TYPE_PIC;
        }

        //news_type==2 视频
        if (!TextUtils.isEmpty(data.get(position).getNews_type()) && data.get(position).getNews_type().equals("2")) {
            // Video rows reuse the template 5 layout rather than a separate video type.
            return TYPE_PIC_VIDEO_COLLECT;
        }

        // Only rows whose news_type is neither "1" nor "2" reach these ad checks. A missing ad or
        // an unlisted image mode ends at TYPE_AD.
        if (data.get(position).getcAd() != null && data.get(position).getcAd().getImageMode() == 2) {
            /**
             *小图
             */
            return AD_SMALL_PIC;
        }
        if (data.get(position).getcAd() != null && data.get(position).getcAd().getImageMode() == 3) {
            /**
             * 大图
             */
            return AD_LARGE_PIC;
        }
        if (data.get(position).getcAd() != null && data.get(position).getcAd().getImageMode() == 4) {
            /**
             * 组图[3张]
             */
            return AD_GROUP_PIC;
        }
        if (data.get(position).getcAd() != null && data.get(position).getcAd().getImageMode() == 5) {
            /**
             * 大型视频
             */
            return AD_LARGE_VIDEO;
        }
        if (data.get(position).getcAd() != null && data.get(position).getcAd().getImageMode() == 16) {
            /**
             * 竖版图片
             */
            return AD_VERTICAL_PIC;
        }

        return TYPE_AD;
    }

    // 设置选中的适配器状态
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // notifyDataSetChanged rebinds every visible row so that each one shows or hides its mark.
        // Which rows are selected is stored on each Information item, not in the adapter.
        notifyDataSetChanged();
    }

}
