/*
 * Drives a news feed RecyclerView that mixes articles, videos, server ads and TTFeedAd ads.
 * getItemViewType turns each Information row into a view type, first by news_type and template,
 * then by the ad's image mode. onCreateViewHolder builds the matching holder class and layout, and
 * bindItem fills it in. Ad rows are bound directly against the TTFeedAd. Article rows go through
 * NewsViewHolder.bind and then get a close button that opens the not-interested popup. Dismissing
 * a row removes it from data in place and re-notifies positions, so the indexes captured by
 * listeners stay valid.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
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
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.popup.UnLikeInforPop;
import com.aldano.library.log.DLOG;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

/**
 * 资讯列表适配器
 */
public class InformationFeedAdapter extends BaseRecyclerAdapter {
    /**
     * View types for articles and server ads. TYPE_PIC and TYPE_PIC_TOP share one layout, and
     * TYPE_AD is the fallback for any row that no other check matches.
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_PIC_TOP = 2;
    public static final int TYPE_PIC_SINGLE = 3;
    public static final int TYPE_AD = 102;
    public static final int TYPE_VIDEO = 4;
    /**
     * Ad view types chosen from TTFeedAd.getImageMode: 2 gives small, 3 large, 4 group, 5 video
     * and 16 vertical.
     */
    private static final int AD_GROUP_PIC = 11;        // 组图[3张]
    private static final int AD_SMALL_PIC = 12;        // 小图[宽屏，带logo]
    private static final int AD_LARGE_PIC = 13;        // 大图[高大上，带logo]
    private static final int AD_LARGE_VIDEO = 14;      // 大型视频广告
    private static final int AD_VERTICAL_PIC = 15;     // 竖版图片


    private Context context;
    /**
     * The list passed to the constructor. Every lookup by position and every removal in this
     * adapter uses it.
     */
    public ArrayList<Information> data;
    /**
     * When true, the time label shows the read time instead of the release time.
     */
    boolean readMode = false;
    /**
     * The last holder created. Each switch case in onCreateViewHolder writes it before it is
     * returned.
     */
    NewsViewHolder currentHolder = null;

    public InformationFeedAdapter(Context context, ArrayList<Information> list) {
        super(list);
        this.context = context;
        this.data = list;
    }

    // 是否已读
    public InformationFeedAdapter(Context context, ArrayList<Information> list, boolean readMode) {
        super(list);
        this.context = context;
        this.data = list;
        this.readMode = readMode;

    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every value getItemViewType can return has a case here. The ad cases pick the holder
        // subclass that bindItem later casts to.
        switch (viewType) {
            case TYPE_PIC_TOP:
            case TYPE_PIC:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_information_infor_pic_top, null), viewType, context, false);
                break;
            case TYPE_VIDEO:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_information_vedio, null), viewType, context, false);
                break;
            case TYPE_AD:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_information_ad, null), viewType, context, false);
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
        }
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position, Object item) {
        bindItem((NewsViewHolder) holder, position, (Information) item);
    }

    // 设置页面item具体内容
    public void bindItem(final NewsViewHolder holder, final int position, final Information information) {
        // A null row only logs, and the holder keeps its previous content.
        if (information == null) {
            DLOG.a("L----date is not");
            return;
        }

        // Any row that carries a TTFeedAd is bound here and returns before the article binding
        // below.
        if (information.getcAd() != null) {

            TTFeedAd mTTFeedAd = data.get(position).getcAd();
            // The casts in these branches rely on getItemViewType having mapped the same image
            // mode to the matching holder class.
            if (data.get(position).getcAd().getImageMode() == 2) {
                /**
                 *小图
                 */
                SmallImageFeedAdHolder mSmallImageFeedAdHolder = (SmallImageFeedAdHolder) holder;
                mSmallImageFeedAdHolder.bindAd(context, mSmallImageFeedAdHolder, mTTFeedAd);

                // Only the first image is used. An empty list or an invalid image leaves the image
                // view untouched.
                if (mTTFeedAd.getImageList() != null && !mTTFeedAd.getImageList().isEmpty()) {
                    TTImage image = mTTFeedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image.getImageUrl(), mSmallImageFeedAdHolder.image);
                    }
                }
            } else if (data.get(position).getcAd().getImageMode() == 3) {
                /**
                 * 大图
                 */
                LargeImageFeedAdHolder mLargeImageFeedAdHolder = (LargeImageFeedAdHolder) holder;
                mLargeImageFeedAdHolder.bindAd(context, mLargeImageFeedAdHolder, mTTFeedAd);
                if (mTTFeedAd.getImageList() != null && !mTTFeedAd.getImageList().isEmpty()) {
                    TTImage image = mTTFeedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image.getImageUrl(), mLargeImageFeedAdHolder.image);
                    }
                }
                // Dismissing removes the row and rebinds the whole list, so the positions captured
                // by other rows' listeners are refreshed too.
                mLargeImageFeedAdHolder.dislikeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (data.get(position).getcAd().getImageMode() == 4) {
                /**
                 * 组图[3张]
                 */
                ThreeImageFeedAdHolder mThreeImageFeedAdHolder = (ThreeImageFeedAdHolder) holder;
                mThreeImageFeedAdHolder.bindAd(context, mThreeImageFeedAdHolder, mTTFeedAd);
                // With fewer than three images none are loaded, so the three views are filled only
                // from a full set.
                if (mTTFeedAd.getImageList() != null && mTTFeedAd.getImageList().size() >= 3) {
                    TTImage image1 = mTTFeedAd.getImageList().get(0);
                    TTImage image2 = mTTFeedAd.getImageList().get(1);
                    TTImage image3 = mTTFeedAd.getImageList().get(2);
                    if (image1 != null && image1.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image1.getImageUrl(), mThreeImageFeedAdHolder.image1);
                    }
                    if (image2 != null && image2.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image2.getImageUrl(), mThreeImageFeedAdHolder.image2);
                    }
                    if (image3 != null && image3.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image3.getImageUrl(), mThreeImageFeedAdHolder.image3);
                    }
                }
            } else if (data.get(position).getcAd().getImageMode() == 5) {
                /**
                 * 大型视频
                 */
                VideoFeedAdHolder mVideoFeedAdHolder = (VideoFeedAdHolder) holder;
                mVideoFeedAdHolder.bindAd(context, mVideoFeedAdHolder, mTTFeedAd);
                mTTFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {

                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {

                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {

                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {

                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {

                    }
                });
                if (mVideoFeedAdHolder.videoContainer != null) {
                    View videoView = mTTFeedAd.getAdView();
                    // A View can have only one parent, so the ad view is attached only when it has
                    // none. removeAllViews first clears whatever a recycled container still held.
                    if (videoView != null && videoView.getParent() == null) {
                        mVideoFeedAdHolder.videoContainer.removeAllViews();
                        mVideoFeedAdHolder.videoContainer.addView(videoView);
                    }
                }
            } else if (data.get(position).getcAd().getImageMode() == 16) {
                /**
                 * 竖版图片
                 */
            }

            return;
        }

        holder.bind(getItemViewType(position), position, information, data.size());

        // Server-ad rows stop after the holder's own bind and get no close button or time label.
        if (getItemViewType(position) == TYPE_AD) {
            return;
        }
        if (holder.closeView != null) {
            // The listener is replaced on every bind, so the popup always gets the position and
            // item from the latest bind of this holder.
            holder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnlikePopup(holder, position, information);
                }
            });
        }

        // A logged-in user's own article hides the close button. Otherwise the button is shown
        // again, which a recycled holder that hid it earlier needs.
        if (UserManager.ins().isLogin() && UserManager.ins().getUid().equals(information.getUid())) {
            holder.closeView.setVisibility(View.GONE);
        }else{
            holder.closeView.setVisibility(View.VISIBLE);
        }

        //阅读历史界面显示阅读时间,推荐界面显示发布时间资讯
        String time = GameEnvironment.formatTimeAgo(readMode ? information.getRead_time() : information.getRelease_time(), context);
        holder.releaseTimeText.setText(time);

    }

    /**
     * Opens the not-interested popup for one article. A logged-out user is sent to the login
     * screen instead.
     */
    private void showUnlikePopup(final NewsViewHolder holder, final int position, final Information information) {
        // 判断用户是否登录,未登录跳转登录页
        if(!UserManager.ins().isLogin()){
            LoginActivity. start(context);
            return;
        }

        // 初始化弹窗并设置和绑定事件
        final UnLikeInforPop popup = new UnLikeInforPop(context, information.getNews_id(), information.getNews_type(), information.getIs_follow());
        // setInformation hands this position and item to the popup, and the popup passes them back
        // in onCancel.
        popup.setInformation(position, information);
        popup.setListener(new UnLikeInforPop.ICancelArticleListener() {
            @Override
            public void onCancel(int position, Information information, UnLike unlike) {
                popup.dismiss();
                // An option named 举报 opens JuBaoActivity for the author and article, or the login
                // screen if the session has ended by then. Every other option removes the row.
                if (unlike.getName().equals("举报")) {

                    // 判断用户是否登录,未登录跳转登录页
                    if(!UserManager.ins().isLogin()){
                        LoginActivity. start(ContextUtil.getContext());
                    } else {
                        JuBaoActivity.start(ContextUtil.getContext(),2,information.getUid(),information.getNews_id());
                    }
                } else {
                    // Example: with 10 rows and position 3, the row is removed and the size
                    // becomes 9. Rows 3 to 8 (6 items) are then rebound so that their captured
                    // positions shift down by one.
                    data.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, data.size() - position);
                }
            }
        });

        // Applies the own-post rule again before the popup is anchored on closeView.
        if(UserManager.ins().isLogin() && UserManager.ins().getUid().equals(information.getUid())){
            holder.closeView.setVisibility(View.GONE);
        }else{
            holder.closeView.setVisibility(View.VISIBLE);
        }
        popup.showFun(holder.closeView);
    }

    /**
     * The checks run in order: news_type "1", then news_type "2", then the ad's image mode. A row
     * whose news_type is "1" or "2" never reaches the ad checks, even if it carries an ad.
     */
    @Override
    public int getItemViewType(int position) {
        // news_type==1 普通文章
        if (!TextUtils.isEmpty(data.get(position).getNews_type()) && data.get(position).getNews_type().equals("1")) {

            // Template 2 gives TYPE_PIC_TOP. Template 1 and any other template id give TYPE_PIC.
            int type = data.get(position).getTemplate_id();
            if (type == 1) {
                return TYPE_PIC;
            } else if (type == 2) {
                return TYPE_PIC_TOP;
            }
            return TYPE_PIC;
        }

        //news_type==2 视频
        if (!TextUtils.isEmpty(data.get(position).getNews_type()) && data.get(position).getNews_type().equals("2")) {
            return TYPE_VIDEO;
        }

        // A TTFeedAd row is mapped by its image mode. A row with no ad, or with an unlisted mode,
        // falls through to TYPE_AD.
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

}
