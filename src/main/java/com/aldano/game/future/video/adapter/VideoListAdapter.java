/*
 * Mixes video rows and feed ads from the TTFeedAd SDK in one list. getItemViewType maps an entry
 * whose news type is "102" and whose ad has image mode 2, 3, 4 or 5 to an ad view type. Every
 * other entry is type 1, a video row. onCreateViewHolder builds the matching holder, and
 * onBindViewHolder sends video holders to bindData and ad holders to a branch on the ad's image
 * mode. setVideos must supply the list, because the count is 0 while it is null. setCategory and
 * setDisplayMode supply values that are passed to each video holder when it is bound.
 */
package com.aldano.game.future.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.aldano.esports.R;
import com.aldano.game.future.information.feedad.LargeImageAdHolder;
import com.aldano.game.future.information.feedad.PlainAdHolder;
import com.aldano.game.future.information.feedad.SimpleAdHolder;
import com.aldano.game.future.information.feedad.ThreeImageAdHolder;
import com.aldano.game.future.information.feedad.VideoAdHolder;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.video.holder.VideoListItemHolder;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.umeng.UMUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * The numeric form of the news type "102", which getItemViewType compares as a string.
     */
    public static final int AD_NEWS_TYPE = 102;

    /**
     * Ad view types are numbered apart from 1, the video row type, so RecyclerView keeps separate
     * holder pools for them.
     */
    private static final int AD_GROUP_PIC_VIEW_TYPE = 11;
    private static final int AD_SMALL_PIC_VIEW_TYPE = 12;
    private static final int AD_LARGE_PIC_VIEW_TYPE = 13;
    private static final int AD_LARGE_VIDEO_VIEW_TYPE = 14;
    private static final int AD_VERTICAL_PIC_VIEW_TYPE = 15;

    // 新闻信息列表data
    private List<VideoModel> videos = null;
    // 静态常量初始化TAG类数据
    private static final String TAG = "RecyclerBaseAdapter";
    private Context context = null;

    /**
     * Holds the most recently created holder, and onCreateViewHolder returns whatever this holds
     * after its branches run.
     */
    private RecyclerView.ViewHolder lastHolder;

    /**
     * Passed to each video holder's setPlayPosition on bind. It defaults to 0.
     */
    private int displayMode = 0;

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes effect for rows bound after this call.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /**
     * Stores the list as given without notifying, so the caller has to trigger the refresh.
     */
    public void setVideos(List<VideoModel> videos) {
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad layouts are inflated with a null parent, while the video row below is inflated
        // against the parent without attaching.
        if (viewType != 1) {
            switch (viewType) {
                case AD_GROUP_PIC_VIEW_TYPE:
                    lastHolder = new ThreeImageAdHolder(LayoutInflater.from(context)
                            .inflate(R.layout.listitem_ad_group_pic2, null));
                    break;
                case AD_SMALL_PIC_VIEW_TYPE:
                    lastHolder = new PlainAdHolder(LayoutInflater.from(context)
                            .inflate(R.layout.listitem_ad_small_pic2, null));
                    break;
                case AD_LARGE_PIC_VIEW_TYPE:
                    lastHolder = new LargeImageAdHolder(LayoutInflater.from(context)
                            .inflate(R.layout.listitem_ad_large_pic2, null));
                    break;
                case AD_LARGE_VIDEO_VIEW_TYPE:
                    lastHolder = new VideoAdHolder(LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_video2, null));
                    break;
                case AD_VERTICAL_PIC_VIEW_TYPE:
                    lastHolder = new SimpleAdHolder(LayoutInflater.from(context).inflate(R.layout.listitem_ad_vertical_pic, null));
                    break;

                default:
                    break;

            }
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_video_list_item, parent, false);
            lastHolder = new VideoListItemHolder(context, view);
        }
        return lastHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class: only type 1 builds a VideoListItemHolder, and every
        // other holder is treated as an ad.
        if (holder instanceof VideoListItemHolder) {
            VideoListItemHolder videoListItemHolder = (VideoListItemHolder) holder;
            videoListItemHolder.setAdapter(this);
            // Category and page source come from setCategory and are null if it was never called.
            videoListItemHolder.setChannel(categoryId, pageSource);

            // bindData runs before setPlayPosition, so the display mode is applied to a holder
            // that already has its data.
            videoListItemHolder.bindData(position, videos.get(position));
            videoListItemHolder.setPlayPosition(displayMode);
            videoListItemHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextUtils.equals("6", categoryId);

                    // The avatar click logs an analytics event with the button label and the
                    // video's url, type, title and news id, then opens the author's detail page by
                    // nickname and uid.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("buttonType","头像");
                    map.put("url", videos.get(position).getPlay_url());
                    map.put("type", videos.get(position).getNews_type());
                    map.put("title", videos.get(position).getTitle());
                    map.put("news_id", videos.get(position).getNews_id());
                    UMUtil.eventWithParams(context, "djtt_videoList_button", map);
                    PersonActionDetailActivity.start(context,videos.get(position).getNickname()
                            ,videos.get(position).getUid());
                }
            });
        } else {//广告的view
            // Only ad view types reach this branch, and getItemViewType returns those only when
            // getAd() is non-null, so ad is set here.
            final TTFeedAd ad = videos.get(position).getAd();
            // image modes: 2 small, 3 large, 4 group, 5 video
            if (videos.get(position).getAd().getImageMode() == 2) {
                // Mode 2 maps to AD_SMALL_PIC_VIEW_TYPE, which builds a PlainAdHolder, so this
                // cast matches the created holder.
                PlainAdHolder plainAdHolder = (PlainAdHolder) holder;
                plainAdHolder.bindAd(context, plainAdHolder, ad);
                // Only the first image is shown, and only when the list is non-empty and that
                // image is valid.
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = ad.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image.getImageUrl(), plainAdHolder.coverImage);
                    }
                }
            } else if (videos.get(position).getAd().getImageMode() == 3) {
                LargeImageAdHolder largeImageAdHolder = (LargeImageAdHolder) holder;
                largeImageAdHolder.bindAd(context, largeImageAdHolder, ad);
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = ad.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        if (image.getImageUrl() != null) {
                            if (largeImageAdHolder.image != null) {
                                BitmapLoader.ins().loadImage(ContextUtil.getContext(), image.getImageUrl(), largeImageAdHolder.image);
                            }
                        }
                    }
                }
                // Tapping the logo removes this entry at the position captured at bind and redraws
                // the whole list.
                largeImageAdHolder.logoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videos.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (videos.get(position).getAd().getImageMode() == 4) {
                ThreeImageAdHolder threeImageAdHolder = (ThreeImageAdHolder) holder;
                threeImageAdHolder.bindAd(context, threeImageAdHolder, ad);
                // At least three images are needed. With fewer, none of the three image views is
                // loaded.
                if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                    TTImage image1 = ad.getImageList().get(0);
                    TTImage image2 = ad.getImageList().get(1);
                    TTImage image3 = ad.getImageList().get(2);
                    if (image1 != null && image1.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image1.getImageUrl(), threeImageAdHolder.image1);
                    }
                    if (image2 != null && image2.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image2.getImageUrl(), threeImageAdHolder.image2);
                    }
                    if (image3 != null && image3.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image3.getImageUrl(), threeImageAdHolder.image3);
                    }
                }
            } else if (videos.get(position).getAd().getImageMode() == 5) {
                VideoAdHolder videoAdHolder = (VideoAdHolder) holder;
                videoAdHolder.bindAd(context, videoAdHolder, ad);
                ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {

                    }

                    @Override
                    public void onVideoError(int i, int i1) {

                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {

                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {

                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {

                    }
                });
                // The ad view is attached only when it has no parent, because a View can belong to
                // only one parent and addView throws otherwise. removeAllViews first clears any
                // earlier ad view from a recycled container.
                if (videoAdHolder.videoContainer != null) {
                    View adView = ad.getAdView();
                    if (adView != null && adView.getParent() == null) {
                        videoAdHolder.videoContainer.removeAllViews();
                        videoAdHolder.videoContainer.addView(adView);
                    }
                }
            } else {
                videos.get(position).getAd().getImageMode();
            }
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 until setVideos supplies a list.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null news type throws here. A "102" entry with a null ad or an unlisted image mode
        // falls back to the video row. For example, type "102" with mode 4 returns 11 and gets a
        // ThreeImageAdHolder.
        if (videos.get(position).getNews_type().equals("102")) {
            // Logs the ad's image mode, or null when the entry has no ad.
            Log.e("广告类型", "" + (videos.get(position).getAd() != null ? videos.get(position).getAd().getImageMode() : null));
            if (videos.get(position).getAd() != null && videos.get(position).getAd().getImageMode() == 2) {
                return AD_SMALL_PIC_VIEW_TYPE;
            }  else if (videos.get(position).getAd() != null && videos.get(position).getAd().getImageMode() == 3) {
                return AD_LARGE_PIC_VIEW_TYPE;
            } else if (videos.get(position).getAd() != null && videos.get(position).getAd().getImageMode() == 4) {
                return AD_GROUP_PIC_VIEW_TYPE;
            } else if (videos.get(position).getAd() != null && videos.get(position).getAd().getImageMode() == 5) {
                return AD_LARGE_VIDEO_VIEW_TYPE;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Set only through setCategory and passed to every video holder on bind.
     */
    private String categoryId, pageSource;

    public void setCategory(String categoryId2, String pageSource2) {
        this.categoryId = categoryId2;
        this.pageSource = pageSource2;

    }
}
