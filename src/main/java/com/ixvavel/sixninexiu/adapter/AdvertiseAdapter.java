/*
 * Supplies the banner pages of a ViewPager from a list of ads. Each page is a fresh ImageView
 * built in instantiateItem and removed in destroyItem, and the view itself serves as the page key.
 * Tapping a page opens AdvertiseActivity with the ad's link and title.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.List;

/**
 * 直播大厅顶部广告轮播。多于一条时页数为 Integer.MAX_VALUE，位置按条数取模；点击打开广告页面
 */
public class AdvertiseAdapter extends PagerAdapter {
    private List<AdvertiseInfo> list;
    private Context context;

    public AdvertiseAdapter(List<AdvertiseInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With one ad or none, the count is the real size, so a single ad does not scroll; 3 ads
        // give Integer.MAX_VALUE pages.
        return list.size() > 1 ? Integer.MAX_VALUE : list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the page index onto the list: with 3 ads, page 7 shows ad 7 % 3 = 1. An empty list
        // never reaches this point because the count is then 0.
        final AdvertiseInfo info = list.get(position % list.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NsApp.getImageLoaderConfig().displayImage(info.getFocus_pic_url(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when Utils.isNotClickable() is true or the ad has no link, so no
                // page opens.
                if (Utils.isNotClickable() || TextUtils.isEmpty(info.getFocus_link_url())) {
                    return;
                }
                Intent intent = new Intent(context, AdvertiseActivity.class);
                intent.putExtra("url", info.getFocus_link_url());
                intent.putExtra("title", info.getFocus_title());
                context.startActivity(intent);
            }
        });
        // The same ImageView is attached and returned, so the identity check in isViewFromObject
        // matches each key to its view.
        container.addView(imageView);
        return imageView;
    }
}
