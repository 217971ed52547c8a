/*
 * Binds one ad SDK feed ad into a list row. The constructor looks up the row's title, source,
 * description, image, icon, creative, stop, remove and dislike views, and sets the description
 * width. bindAd registers the row for click and impression callbacks, fills the text and icon, and
 * sets up the action button by the ad's interaction type. For download ads, bindDownloadListener
 * installs a listener that relabels the creative and stop buttons as the download changes, and
 * bindDownloadButtons wires stop and remove to the ad's download controller. The downloadListeners
 * map keeps the newest listener per holder, so an older listener of a rebound holder stops
 * touching its views.
 */
package com.aldano.game.future.information.feedad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.log.DLOG;
import com.aldano.library.util.PhoneUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BaseFeedAdHolder extends NewsViewHolder {
    /**
     * Weak keys let an entry go once nothing else holds the holder. Each key maps to the listener
     * most recently installed for it, and only that listener may update the views.
     */
    private Map<BaseFeedAdHolder, TTAppDownloadListener> downloadListeners =
            new WeakHashMap<>();

    public ImageView image;
    public TextView title;
    public TextView source;
    public TextView description;
    public ImageView icon;
    public TextView creativeButton;
    public Button stopButton;
    public Button removeButton;
    public ImageView dislikeImage;

    /**
     * newsType, context and isFullScreen go to NewsViewHolder unchanged. findViewById leaves a
     * field null when the row lacks that id, and the layout must contain tv_listitem_ad_desc
     * because its layout params are read below.
     */
    public BaseFeedAdHolder(View itemView, int newsType, Context context, boolean isFullScreen) {
        super(itemView, newsType, context,  isFullScreen);
        title = itemView.findViewById(R.id.tv_listitem_ad_title);
        source = itemView.findViewById(R.id.tv_listitem_ad_source);
        description = itemView.findViewById(R.id.tv_listitem_ad_desc);
        image = itemView.findViewById(R.id.iv_listitem_image);
        icon = itemView.findViewById(R.id.iv_listitem_icon);
        creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
        stopButton = itemView.findViewById(R.id.btn_listitem_stop);
        removeButton = itemView.findViewById(R.id.btn_listitem_remove);
        dislikeImage = itemView.findViewById(R.id.iv_listitem_dislike);
        // The description width is screen width minus dip2px(…, 32). For example, a 1080 px screen
        // with dip2px returning 96 gives 984 px.
        description.getLayoutParams().width =
                GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application,32);
    }

    /**
     * Call this each time the row shows a new ad. Views come from adHolder, while the download
     * case also uses this instance's own stopButton, removeButton and downloadListeners.
     */
    public void bindAd(Context context,BaseFeedAdHolder adHolder, TTFeedAd ad) {
        // The whole row goes in the click list and only the creative button in the creative list,
        // which the listener below reports as onAdClicked and onAdCreativeClick respectively.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adHolder.itemView);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adHolder.creativeButton);

        // The cast requires the row's root view to be a ViewGroup. The callbacks only log, and
        // each null check keeps a missing ad from throwing inside a callback.
        ad.registerViewForInteraction((ViewGroup)adHolder.itemView, clickViews, creativeViews,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (ad != null) {
                            DLOG.e("广告" + ad.getTitle() + "被点击");
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (ad != null) {
                            DLOG.e("广告" + ad.getTitle() + "被创意按钮被点击");
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null) {
                            DLOG.e("广告" + ad.getTitle() + "展示");
                        }
                    }
                });

        adHolder.title.setText(ad.getTitle());
        adHolder.description.setText(ad.getDescription());
        // A null source falls back to a fixed placeholder label, while an empty string is shown as
        // it is.
        adHolder.source.setText(ad.getSource() == null ? "广告来源" : ad.getSource());
        TTImage icon = ad.getIcon();
        // The icon loads only when the SDK returns one that reports itself valid. It loads through
        // ContextUtil's context rather than the context argument.
        if (icon != null && icon.isValid()) {
            BitmapLoader.ins().loadImage(ContextUtil.getContext(),
                    icon.getImageUrl(), adHolder.icon);
        }

        TextView creativeView = adHolder.creativeButton;

        // Interaction types: 4 downloads an app, 5 dials a phone, 2 and 3 open a details page
        switch (ad.getInteractionType()) {
            // Download ads hand the activity to the SDK only when context is a BaseActivity, and
            // they show the stop and remove buttons alongside the creative button.
            case 4:
                if (context instanceof BaseActivity) {
                    ad.setActivityForDownloadApp((BaseActivity) context);
                }
                creativeView.setVisibility(View.VISIBLE);
                creativeView.setText("点击下载");
                stopButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
                bindDownloadListener(creativeView, adHolder, ad);
                bindDownloadButtons(adHolder, ad);
                break;
            // Phone and detail-page ads show a fixed creative label and hide both download
            // buttons, so a recycled row that last held a download ad loses them.
            case 5:
                creativeView.setVisibility(View.VISIBLE);
                creativeView.setText("立即拨打");
                adHolder.stopButton.setVisibility(View.GONE);
                adHolder.removeButton.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                creativeView.setVisibility(View.VISIBLE);
                creativeView.setText("查看详情");
                adHolder.stopButton.setVisibility(View.GONE);
                adHolder.removeButton.setVisibility(View.GONE);
                break;
            // Any other interaction type hides the creative button as well, leaving only the row
            // click.
            default:
                creativeView.setVisibility(View.GONE);
                adHolder.stopButton.setVisibility(View.GONE);
                adHolder.removeButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a listener whose callbacks relabel textView (the creative button) and adHolder's
     * stopButton to follow the SDK's download state. It then installs the listener on the ad and
     * records it as current for adHolder.
     */
    private void bindDownloadListener(TextView textView, BaseFeedAdHolder adHolder, TTFeedAd ad) {
        TTAppDownloadListener downloadListener =
                new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Every callback starts with this guard, so a listener replaced in
                        // downloadListeners by a later bind of the same holder changes nothing.
                        if (!isCurrent()) {
                            return;
                        }
                        textView.setText("开始下载");
                        adHolder.stopButton.setText("开始下载");
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onDownloadActive(long totalBytes, long currBytes, String
                            fileName, String appName) {
                        if (!isCurrent()) {
                            return;
                        }
                        // A non-positive total would divide by zero, so progress shows 0 instead.
                        // Otherwise the percent uses long arithmetic truncated toward zero: 500 of
                        // 2000 bytes gives 500 * 100 / 2000 = 25, shown as 25%.
                        if (totalBytes <= 0L) {
                            textView.setText("下载中 : 0");
                        } else {
                            textView.setText("下载中 : " + (currBytes * 100 / totalBytes) + "%");
                        }
                        adHolder.stopButton.setText("下载中");
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onDownloadPaused(long totalBytes, long currBytes, String
                            fileName, String appName) {
                        if (!isCurrent()) {
                            return;
                        }
                        // Uses the same guard and formula as onDownloadActive, with the resume
                        // label. For example, 1999 of 2000 bytes shows 99%, not 100%.
                        if (totalBytes <= 0L) {
                            textView.setText("继续 : 0");
                        } else {
                            textView.setText("继续 : " + (currBytes * 100 / totalBytes) + "%");
                        }
                        adHolder.stopButton.setText("继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String
                            fileName, String appName) {
                        if (!isCurrent()) {
                            return;
                        }
                        textView.setText("重新下载");
                        adHolder.stopButton.setText("重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (!isCurrent()) {
                            return;
                        }
                        textView.setText("点击打开");
                        adHolder.stopButton.setText("点击打开");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!isCurrent()) {
                            return;
                        }
                        textView.setText("点击安装");
                        adHolder.stopButton.setText("点击安装");
                    }

                    // Compares by identity with the map entry for adHolder, and returns false when
                    // no entry is recorded.
                    private boolean isCurrent() {
                        TTAppDownloadListener downloadListener =
                                downloadListeners.get(adHolder);
                        return downloadListener == this;
                    }
                };
        // The put replaces any earlier listener for adHolder, so from then on that earlier
        // listener fails isCurrent.
        ad.setDownloadListener(downloadListener);
        downloadListeners.put(adHolder, downloadListener);
    }

    /**
     * Both click handlers capture the controller fetched once here, so when the SDK returns null
     * the clicks do nothing. Stop toggles the download through changeDownloadStatus and remove
     * cancels it.
     */
    private void bindDownloadButtons(BaseFeedAdHolder adHolder, final TTFeedAd ad) {
        final DownloadStatusController downloadStatusController = ad.getDownloadStatusController();
        adHolder.stopButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (downloadStatusController != null) {
                    downloadStatusController.changeDownloadStatus();
                    Log.d(TAG,"改变下载状态");
                }
            }
        });
        adHolder.removeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (downloadStatusController != null) {
                    downloadStatusController.cancelDownload();
                    Log.d(TAG,"取消下载");
                }
            }
        });
    }
}
