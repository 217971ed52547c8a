/*
 * Binds a TTFeedAd to a recycler row and keeps the row's label and buttons in step with the ad's
 * download state. Callers assign the public view fields, then call bindAd, which registers click
 * areas, fills title, description, source and icon, and picks the visible action views from the
 * interaction type. For download ads, bindDownloadListener records one listener per holder in a
 * weak map so that a replaced listener's callbacks do nothing, and bindDownloadActions wires the
 * download and cancel buttons to the ad's status controller.
 */
package com.aldano.game.future.video.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.aldano.game.base.BaseActivity;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.log.DLOG;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BaseFeedHolder extends RecyclerView.ViewHolder{

    /**
     * Assigned by the adapter on each bind; this class only hands it back through getAdapter.
     */
    RecyclerView.Adapter adapter;

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Holds the listener bound last for each holder, and isCurrent in every listener compares
     * itself against this entry. A later put for the same holder replaces the old listener, which
     * then ignores its callbacks; weak keys let a dropped holder be collected without clearing the
     * map.
     */
    private Map<BaseFeedHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * The constructor leaves these null, yet bindAd uses the three text views, actionText and both
     * buttons on every branch, so they must be assigned before binding.
     */
    public TextView titleText;
    public TextView descText;
    public TextView sourceText;
    public TextView actionText;
    public ImageView logoImage;
    public ImageView iconImage;
    public ImageView coverImage;
    public Button downloadButton;
    public Button cancelButton;

    public BaseFeedHolder(View itemView) {
        super(itemView);
    }

    /**
     * context is used only to give download ads a BaseActivity; the listener map used is the one
     * on the object whose bindAd runs.
     */
    public void bindAd(final Context context, final BaseFeedHolder holder, final TTFeedAd ad) {

        // click area
        List<View> clickItems = new ArrayList<>();
        // The whole row is a click target.
        clickItems.add(holder.itemView);

        // actionText goes in as a second view list, kept apart from the whole-row click list.
        List<View> dislikeItems = new ArrayList<>();
        dislikeItems.add(holder.actionText);

        // Each of the three callbacks only logs the ad title, and skips a null ad.
        ad.registerViewForInteraction((ViewGroup) holder.itemView, clickItems, dislikeItems, new TTNativeAd.AdInteractionListener() {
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

        // Bind view
        holder.titleText.setText(ad.getTitle());
        holder.descText.setText(ad.getDescription());
        // A null source falls back to a fixed label; an empty source is shown as it is.
        holder.sourceText.setText(ad.getSource() == null ? "广告来源" : ad.getSource());

        TTImage icon = ad.getIcon();
        // The icon loads only when present and valid, and there is no else branch, so a reused row
        // keeps the image iconImage already held.
        if (icon != null && icon.isValid()) {
            BitmapLoader.ins().loadImage(ContextUtil.getContext(),icon.getImageUrl(), holder.iconImage);
        }

        TextView actionText = holder.actionText;
        // Type 5 shows a call label, 4 a download flow with both buttons and listeners, 2 and 3 a
        // details label; any other value hides actionText and both buttons.
        switch (ad.getInteractionType()) {
            case 5:
                actionText.setVisibility(View.VISIBLE);
                actionText.setText("立即拨打");
                holder.downloadButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                break;
            case 4:
                // Other kinds of context skip this call.
                if (context instanceof BaseActivity) {
                    ad.setActivityForDownloadApp((BaseActivity) context);
                }
                actionText.setVisibility(View.VISIBLE);
                actionText.setText("点击下载");
                downloadButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                // Rebinding a reused holder replaces its map entry, so the previous ad's listener
                // stops changing these views.
                bindDownloadListener(actionText, holder, ad);
                bindDownloadActions(holder, ad);
                break;
            case 2:
            case 3:
                actionText.setVisibility(View.VISIBLE);
                actionText.setText("查看详情");
                holder.downloadButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                break;
            default:
                actionText.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a listener that mirrors download state into textView and holder.downloadButton,
     * registers it on the ad, then records it as current for the holder. Every callback checks
     * isCurrent first.
     */
    private void bindDownloadListener(final TextView textView, final BaseFeedHolder holder, TTFeedAd ad) {
        TTAppDownloadListener listener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (!isCurrent()) {
                    return;
                }
                textView.setText("开始下载");
                holder.downloadButton.setText("开始下载");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                // A total of zero or less would divide by zero, so a fixed zero label is shown
                // instead.
                if (totalBytes <= 0L) {
                    textView.setText("下载中 : 0");
                } else {
                    // Multiplying before dividing keeps an integer percent: 512 of 2048 bytes
                    // gives 51200 / 2048 = 25%.
                    textView.setText("下载中 : " + (currBytes * 100L / totalBytes) + "%");
                }
                holder.downloadButton.setText("下载中");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                // Same guard and percent as the active state, e.g. 300 of 1200 bytes shows 25.
                if (totalBytes <= 0L) {
                    textView.setText("继续 : 0");
                } else {
                    textView.setText("继续 : " + (currBytes * 100L / totalBytes) + "%");
                }
                holder.downloadButton.setText("继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                textView.setText("重新下载");
                holder.downloadButton.setText("重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                textView.setText("点击打开");
                holder.downloadButton.setText("点击打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                textView.setText("点击安装");
                holder.downloadButton.setText("点击安装");
            }

            // only the listener last registered for this holder may update its views
            private boolean isCurrent() {
                return downloadListeners.get(holder) == this;
            }
        };
        ad.setDownloadListener(listener);
        // put replaces any earlier listener for this holder, which is what silences the older one.
        downloadListeners.put(holder, listener);
    }


    private void bindDownloadActions(BaseFeedHolder holder, final TTFeedAd ad) {
        // The controller is fetched once at bind time; if the ad has none, both buttons still get
        // listeners but their clicks do nothing.
        final DownloadStatusController controller = ad.getDownloadStatusController();
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.changeDownloadStatus();
                }
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.cancelDownload();
                }
            }
        });
    }
}
