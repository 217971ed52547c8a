/*
 * Pages through a room's activity posters, wrapping around when there is more than one. getCount
 * reports Integer.MAX_VALUE for two or more entries, and instantiateItem maps each page index onto
 * the list with a modulus. It then inflates a poster view, sizes it from the poster's width and
 * height, and loads the image through the shared ImageLoader. A tap needs a logged-in user and a
 * room with activities, then either hands the entry to the listener or opens AdvertiseActivity
 * with its link.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 直播间界面活动页面适配器
 */
public class MBLiveActivityAdapter extends PagerAdapter {
    /**
     * Must be an Activity: instantiateItem and the click handler both cast it to one.
     */
    private Context context;
    public ImageLoader mImageLoader = null;
    /**
     * Static, so building a new adapter replaces the options that every instance uses.
     */
    public static DisplayImageOptions mOptions;
    private RoomInfo roomInfo;
    private ActivityManagerUtils.ActivityManagerListener activityManagerListener;

    /**
     * Replaces the list and notifies; because getItemPosition returns POSITION_NONE, existing
     * pages are discarded and rebuilt from the new list.
     */
    public void changeDateList(List<ActivityInformation> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public MBLiveActivityAdapter(List<ActivityInformation> list, Context context,
                                 RoomInfo roomInfo,
                                 ActivityManagerUtils.ActivityManagerListener listener) {
        this.list = list;
        this.context = context;
        this.roomInfo = roomInfo;
        this.activityManagerListener = listener;
        mImageLoader = NsApp.getImageLoaderConfig();

        // RGB_565 decodes at 2 bytes per pixel and IN_SAMPLE_INT downsamples by an integer factor,
        // both cutting memory per poster, while cacheOnDisc keeps downloads on disk.
        mOptions =
                new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheOnDisc()
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .build();

    }

    private List<ActivityInformation> list;

    @Override
    public int getCount() {
        // 多于一个活动时无限轮播
        if (list != null && !list.isEmpty()) {
            // A single activity gives one page with no wrap; with two or more, the huge count lets
            // the user keep swiping and instantiateItem folds the index back with i % size.
            if (list.size() == 1) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key is its own root view, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added; the key object is that same view.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        View view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.mblive_activity_pageitem, container, false);

        ImageView posterImg = (ImageView) view.findViewById(R.id.iv_poster);
        // Wraps the page index: with 3 activities, page 7 shows entry 7 % 3 = 1.
        final ActivityInformation info = list.get(i % list.size());
        String url = info.getPosterbg();

        // A non-zero generation replaces the extension with "_<generation>.png", e.g. ".../a.jpg"
        // with generation 2 becomes ".../a_2.png". The URL must contain a dot for lastIndexOf to
        // give a cut point.
        if (info.getCurGeneration() != 0){
            url = url.substring(0, url.lastIndexOf(".")) + "_" + info.getCurGeneration() + ".png";
        }
        // Non-square posters get a fixed 68dp width and a height scaled by their ratio with
        // integer division: at 2x density, a 100×150 poster gives 136 px wide and 136*150/100 =
        // 204 px high. Square posters keep the layout's size.
        if(info.getPoster_w() != info.getPoster_h()){
            ViewGroup.LayoutParams params = posterImg.getLayoutParams();
            params.width = Utils.dip2px(context, 68);
            params.height = params.width * info.getPoster_h() / info.getPoster_w();
            posterImg.setLayoutParams(params);
        }

        mImageLoader.displayImage(url, posterImg, mOptions, null);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNotClickable()) {
                    return;
                }

                // Users who are not logged in are sent to login with a prompt instead of getting
                // the activity.
                if (!NsApp.mAccountManager.isUserLogin()) {
                    Utils.startLogin(((Activity) context), context.getResources().getString(R.string.live_login_more));
                    return;
                }
                // The open type and URL come from the tapped page's activity, which the callback
                // also receives.
                if (roomInfo != null && roomInfo.getActivity() != null && roomInfo.getActivity().size() > 0) {
                    // Open type 0 is handled by the listener; any other type opens
                    // AdvertiseActivity with the poster URL as the "url" extra.
                    if (info.getOpenType() == 0){
                        activityManagerListener.onActivityClick(info);
                    } else {
                        Intent intent = new Intent(context, AdvertiseActivity.class);
                        intent.putExtra("url", info.getPosterurl());
                        context.startActivity(intent);
                    }
                }
            }
        });
        // The pager expects instantiateItem to add the view to the container itself before
        // returning it as the key.
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
