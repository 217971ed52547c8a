/*
 * Supplies ads for news lists and detail pages from two sources. One is an ad config cached in
 * preferences under ad_select, parsed with Gson into SelectADInfo; the other is feed ads loaded
 * through TTAdSdk. getListSelectAD passes cached ads to a callback along with their target
 * positions. setCSJFeedAd inserts SDK ads, or cached substitutes, into a list at fixed positions.
 * setCSJVideoDetailAd inflates one SDK ad into a container, and setAdData binds its views and
 * tracks its action button in the static mCreativeButton, which the shared download listener
 * writes to.
 */
package com.aldano.game.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.SelectADInfo;
import com.aldano.library.log.DLOG;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告辅助类
 */
public class ADUtils {


    /**
     * Shared by every ad bound by setAdData. It points at the newest ad's action button, is
     * cleared on detach only if it still holds that button, and is skipped by mDownloadListener
     * while null.
     */
    private static TextView mCreativeButton;

    /**
     * One listener instance is registered for every download-type ad, so its text updates go to
     * whichever button mCreativeButton holds at that moment.
     */
    private static final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (mCreativeButton != null)
                mCreativeButton.setText("开始下载");

        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                // A total of zero or less means the size is not known yet, and the check also
                // keeps the percentage below from dividing by zero.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载中 : 0");
                } else {
                    // Multiplying before dividing keeps integer precision, e.g. 2500 of 10000
                    // bytes gives 2500*100/10000 = 25%.
                    mCreativeButton.setText("下载中 : " + (currBytes * 100 / totalBytes) + "%");
                }
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("继续下载 : 0");
                } else {
                    mCreativeButton.setText("继续下载 : " + (currBytes * 100 / totalBytes) + "%");
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null)
                mCreativeButton.setText("重新下载");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (mCreativeButton != null)
                mCreativeButton.setText("点击打开");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mCreativeButton != null)
                mCreativeButton.setText("点击安装");
        }
    };

    public static void getListSelectAD(GetListADCallBack mCallBack) {
        String json = PreferenceHelper.ins().getStringShareData("ad_select", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            SelectADInfo mSelectADInfo = gson.fromJson(json, SelectADInfo.class);

            if (mSelectADInfo != null) {
                ArrayList<SelectADInfo.ADItem> mItemArrayList = mSelectADInfo.getFirst_list();
                ArrayList<String> mSort = mSelectADInfo.getSort();

                // Sort entries are 1-based positions. The loop stops at the first one above 20, so
                // any smaller positions after it are never used.
                int maxVal = 20;//资讯结束注入位置

                if (mSort != null && mItemArrayList != null) {
                    for (int i = 0; i < mSort.size(); i++) {

                        if (Integer.parseInt(mSort.get(i)) <= maxVal) {
                            // Rounding over 0..size-1 makes the two end indices half as likely as
                            // the inner ones; e.g. with 3 items, index 0 has 25%, 1 has 50% and 2
                            // has 25%.
                            int randomIndex = (int) Math.round(((double) mItemArrayList.size() - 1) * (Math.random()));
                            if (mItemArrayList.size() > 0) {
                                SelectADInfo.ADItem mADItem = mItemArrayList.get(randomIndex);
                                // Removing the chosen item means no cached ad is handed out twice
                                // in one call, and the loop ends once positions outnumber ads.
                                mItemArrayList.remove(randomIndex);

                                Information mAD = new Information();
                                mAD.setAD(true);
                                mAD.setADLink(mADItem.getLink_url());
                                mAD.setADPci(mADItem.getPic());
                                mAD.setNews_type("103");

                                // Converts the 1-based position to a 0-based index, e.g. sort
                                // value "5" becomes 4.
                                mCallBack.getList(mAD, Integer.parseInt(mSort.get(i)) - 1);
                            }else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        // Called after the loop, and also when nothing is cached or parsing yields null, so the
        // caller always learns that delivery has ended.
        mCallBack.mronGetList();
    }


    /**
     * Picks one first_list item uniformly; nextInt needs a non-empty list. Returns null when
     * nothing is cached, parsing yields null or first_list is missing or empty.
     */
    private static  Information  getInfoOneAd(){
        String json = PreferenceHelper.ins().getStringShareData("ad_select", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            SelectADInfo mSelectADInfo = gson.fromJson(json, SelectADInfo.class);

            if (mSelectADInfo != null) {
                ArrayList<SelectADInfo.ADItem> mItemArrayList = mSelectADInfo.getFirst_list();
                if (mItemArrayList == null || mItemArrayList.isEmpty()) {
                    return null;
                }

                Random mRandom = new Random();
                int mCurrenIndex  = mRandom.nextInt(mItemArrayList.size());

                SelectADInfo.ADItem mADItem = mItemArrayList.get(mCurrenIndex);

                // Built the same way as in getListSelectAD, but the cached list is left unchanged,
                // so the same ad can be returned on later calls.
                Information mAD = new Information();
                mAD.setAD(true);
                mAD.setADLink(mADItem.getLink_url());
                mAD.setADPci(mADItem.getPic());
                mAD.setNews_type("103");
                return  mAD;
            }
        }
        return null;
    }



    //随机获取一个详情页广告
    public static void getParticularsSelectAD(GetParticularsADCallBack mCallBack) {
        // On a fast repeat call, as ClickUtil judges it, the method returns without calling back.
        // No callback happens either when the cache is empty or detail_list has no items.
        if (ClickUtil.isFastChatSend()) {
            return;
        }
        String json = PreferenceHelper.ins().getStringShareData("ad_select", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            SelectADInfo mSelectADInfo = gson.fromJson(json, SelectADInfo.class);
            ArrayList<SelectADInfo.ADItem> mItemArrayList = mSelectADInfo.getDetail_list();
            if (mItemArrayList.size() > 0) {
                // Uses the same rounding as getListSelectAD, so the first and last detail ads are
                // picked half as often as the others.
                int randomIndex = (int) Math.round(((double) mItemArrayList.size() - 1) * (Math.random()));
                mCallBack.getAD(mItemArrayList.get(randomIndex));
            }
        }
    }


    public static int getRandom(int Min, int Max) {
        // nextInt(Max) needs Max > 0 and yields 0..Max-1, which is then reduced modulo the range
        // size and shifted. E.g. Min 1, Max 3 gives 0..2, unchanged by %3, so 1..3.
        return new Random().nextInt(Max) % (Max - Min + 1) + Min;
    }


    //穿山甲广告资讯流
    public static void setCSJFeedAd(Context mContext, ArrayList<Information> mList, InitCSJAdCallBack mCallBack) {
        // Requests ad_load_feed_count ads (3 when unset), but onFeedAdLoad places at most the
        // first three.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_FEED_AD_CODE_ID")//广告位ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(686, 400)
                .setAdCount(PreferenceHelper.ins().getIntShareData("ad_load_feed_count", 3))
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        // Results arrive asynchronously in this listener. Both callbacks get the same list object,
        // changed in place on success and untouched on error.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mCallBack != null) {
                    mCallBack.getCSJAdError(mList);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                DLOG.i("getItemViewType", "ads.size()==" + ads.size());
                // Ads go to fixed indices 3, 10 and 17, in that order, so each index counts the
                // ads already inserted. An ad is skipped when the list is too short for its index
                // or no cached ad is available.
                for (int i = 0; i < ads.size(); i++) {
                    DLOG.e("getItemViewType", "getItemViewType(" + i + ")==" + ads.get(i).getImageMode());
                    if (i == 0) {
                        // ad_info_count persists across loads and is bumped once per placed slot.
                        // When it reaches 9, that slot gets a cached ad and the count resets to 0,
                        // so slots at counts 1 to 8 get SDK ads.
                        int mAdInfoInt = PreferenceHelper.ins().getIntShareData("ad_info_count", 0);

                        mAdInfoInt += 1;
                        PreferenceHelper.ins().storeIntShareData("ad_info_count", mAdInfoInt);
                        PreferenceHelper.ins().commit();

                        if (mAdInfoInt == 9) {
                            PreferenceHelper.ins().storeIntShareData("ad_info_count", 0);
                            PreferenceHelper.ins().commit();
                            addAdAt(mList, 3, getInfoOneAd());
                        } else {
                            Information mAD = new Information();
                            mAD.setcAd(ads.get(i));
                            // If the ad_csj_switch preference is off, the cached ad takes this
                            // slot and the SDK ad built above is not used.
                            if (checkCSJAdSwitch()) {
                                addAdAt(mList, 3, mAD);
                            } else {
                                addAdAt(mList, 3, getInfoOneAd());
                            }
                        }
                    }else if (i == 1) {
                        int mAdInfoInt = PreferenceHelper.ins().getIntShareData("ad_info_count", 0);

                        mAdInfoInt += 1;
                        PreferenceHelper.ins().storeIntShareData("ad_info_count", mAdInfoInt);
                        PreferenceHelper.ins().commit();


                        if (mAdInfoInt == 9) {
                            PreferenceHelper.ins().storeIntShareData("ad_info_count", 0);
                            PreferenceHelper.ins().commit();
                            // Once an ad is already at 3, index 10 puts six original items
                            // (originals 3 to 8) between the first and second ad.
                            addAdAt(mList, 10, getInfoOneAd());
                        } else {
                            Information mAD = new Information();
                            mAD.setcAd(ads.get(i));
                            if (checkCSJAdSwitch()) {
                                addAdAt(mList, 10, mAD);
                            } else {
                                addAdAt(mList, 10, getInfoOneAd());
                            }
                        }
                    }else if (i == 2) {
                        int mAdInfoInt = PreferenceHelper.ins().getIntShareData("ad_info_count", 0);

                        mAdInfoInt += 1;
                        PreferenceHelper.ins().storeIntShareData("ad_info_count", mAdInfoInt);
                        PreferenceHelper.ins().commit();

                        if (mAdInfoInt == 9) {
                            PreferenceHelper.ins().storeIntShareData("ad_info_count", 0);
                            PreferenceHelper.ins().commit();
                            // After ads at 3 and 10, index 17 again leaves six original items
                            // (originals 9 to 14) before the third ad.
                            addAdAt(mList, 17, getInfoOneAd());
                        } else {
                            Information mAD = new Information();
                            mAD.setcAd(ads.get(i));
                            if (checkCSJAdSwitch()) {
                                addAdAt(mList, 17, mAD);
                            } else {
                                addAdAt(mList, 17, getInfoOneAd());
                            }
                        }
                    }
                }
                if (mCallBack != null) {
                    mCallBack.getCSJAdSuccess(mList);
                }
            }
        });
    }


    public static boolean checkCSJAdSwitch() {
        // The default "1" keeps SDK ads on when the key is absent; any other stored value turns
        // them off.
        return PreferenceHelper.ins().getStringShareData("ad_csj_switch", "1").equals("1");
    }

    private static void addAdAt(ArrayList<Information> mList, int mIndex, Information mAD) {
        // An index equal to size appends. A larger index or a null ad is ignored rather than
        // throwing, which is how missing cached ads and short lists are handled.
        if (mAD != null && mIndex <= mList.size()) {
            mList.add(mIndex, mAD);
        }
    }


    //穿山甲广告视频详情页/资讯详情页
    public static void setCSJVideoDetailAd(Context mContext, FrameLayout mBannerContainer) {
        // Asks for a single ad; only ads.get(0) is read below.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_DETAIL_AD_CODE_ID")//广告位ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(686, 400)
                .setAdCount(1)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                DLOG.e("code=" + code + ", message=" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads.get(0) == null) {
                    return;
                }
                View mView = null;
                // Mode 3 inflates listitem_ad_large_pic and mode 4 listitem_ad_group_pic. Any
                // other mode returns below, leaving the container as it was.
                if (ads.get(0).getImageMode() == 3) {
                    mView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_pic, mBannerContainer, false);
                } else if (ads.get(0).getImageMode() == 4) {
                    mView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, mBannerContainer, false);
                }
                if (mView == null) {
                    return;
                }
                // The container is cleared only after a layout has been chosen, so an unsupported
                // ad never wipes the ad already shown.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(mView);
                setAdData(mContext, mBannerContainer, mView, ads.get(0));
            }
        });
    }


    private static void setAdData(Context mContext, FrameLayout mBannerContainer, View convertView, TTNativeAd ad) {
        TextView titleView = convertView.findViewById(R.id.tv_listitem_ad_title);
        titleView.setText(ad.getTitle());


        TextView descView = convertView.findViewById(R.id.tv_listitem_ad_desc);
        descView.setText(ad.getDescription());
        ImageView mDislike = convertView.findViewById(R.id.iv_listitem_dislike);

        bindDislikeAction(mContext, mBannerContainer, ad, mDislike);

        if (ad.getImageList() != null && !ad.getImageList().isEmpty() && ad.getImageMode() == 3) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView iv = convertView.findViewById(R.id.iv_listitem_image);
                // The width is the screen width minus 32dp, and the height keeps a 343:200 ratio;
                // e.g. a width of 686px gives 686*200/343 = 400, matching the 686x400 size
                // requested in the AdSlot.
                iv.getLayoutParams().width = GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application, 32);
                iv.getLayoutParams().height = iv.getLayoutParams().width * 200 / 343;
                BitmapLoader.ins().loadImage(mContext, image.getImageUrl(), iv);
            }
        } else if (ad.getImageList() != null && !ad.getImageList().isEmpty() && ad.getImageMode() == 4) {

            // All three images are loaded only when at least three are present. A null or invalid
            // image leaves its view as the layout set it.
            if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                ImageView iv1 = convertView.findViewById(R.id.iv_listitem_image1);
                ImageView iv2 = convertView.findViewById(R.id.iv_listitem_image2);
                ImageView iv3 = convertView.findViewById(R.id.iv_listitem_image3);
                TTImage image1 = ad.getImageList().get(0);
                TTImage image2 = ad.getImageList().get(1);
                TTImage image3 = ad.getImageList().get(2);

                if (image1 != null && image1.isValid()) {
                    BitmapLoader.ins().loadImage(mContext, image1.getImageUrl(), iv1);
                }
                if (image2 != null && image2.isValid()) {
                    BitmapLoader.ins().loadImage(mContext, image2.getImageUrl(), iv2);
                }
                if (image3 != null && image3.isValid()) {
                    BitmapLoader.ins().loadImage(mContext, image3.getImageUrl(), iv3);
                }
            }
        }
        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageView iv = convertView.findViewById(R.id.iv_listitem_icon);
            BitmapLoader.ins().loadImage(mContext, icon.getImageUrl(), iv);
        }
        // The newest bound ad takes over the shared button reference. mBoundButton remembers this
        // ad's own button so the attach listener can tell whether a newer ad has replaced it.
        mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
        final TextView mBoundButton = mCreativeButton;
        convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Fills only an empty slot, so reattaching this ad never takes the button back
                // from a newer one.
                if (mCreativeButton == null) {
                    mCreativeButton = mBoundButton;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clears only this ad's own button, so detaching an old ad does not cut off
                // updates for a newer one.
                if (mCreativeButton == mBoundButton) {
                    mCreativeButton = null;
                }
            }
        });
        int interactionType = ad.getInteractionType();
        // Types 2 and 3 show 查看详情 and type 5 shows 立即拨打. Type 4 shows the button and registers
        // mDownloadListener, which sets its text as the download state changes. Any other type
        // hides the button.
        switch (interactionType) {
            case 2:
            case 3:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("查看详情");
                break;
            case 4:
                // The cast requires mContext to be a BaseActivity for download ads.
                ad.setActivityForDownloadApp((BaseActivity) mContext);
                mCreativeButton.setVisibility(View.VISIBLE);
                ad.setDownloadListener(mDownloadListener); // 注册下载监听器
                break;
            case 5:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            default:
                mCreativeButton.setVisibility(View.GONE);
        }
        // The whole item is registered as the click area and the button as the creative area, so
        // the SDK handles both kinds of click; the listener's callbacks do nothing here.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(convertView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mCreativeButton);
        ad.registerViewForInteraction((ViewGroup) convertView, clickViews, creativeViews, mDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        });
    }

    private static void bindDislikeAction(Context mContext, FrameLayout mBannerContainer, TTNativeAd ad, View dislike) {
        // The cast requires mContext to be a BaseActivity for every ad bound here.
        TTAdDislike ttAdDislike = ad.getDislikeDialog((BaseActivity) mContext);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Choosing any dislike reason empties the whole container, which removes the
                    // ad.
                    mBannerContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the SDK supplies no dislike dialog, tapping the icon does nothing.
                if (ttAdDislike != null)
                    ttAdDislike.showDislikeDialog();
            }
        });
    }


    /**
     * getList receives each cached ad with its 0-based target position, and mronGetList signals
     * that no more will come.
     */
    public interface GetListADCallBack {
        void getList(Information mAD, int mNumber);

        void mronGetList();
    }

    public interface GetParticularsADCallBack {
        void getAD(SelectADInfo.ADItem mADItem);
    }


    /**
     * Both callbacks receive the list given to setCSJFeedAd, so the caller can render the same
     * list in either case.
     */
    public interface InitCSJAdCallBack {
        void getCSJAdSuccess(ArrayList<Information> mArrayList);

        void getCSJAdError(ArrayList<Information> mArrayList);
    }


}
