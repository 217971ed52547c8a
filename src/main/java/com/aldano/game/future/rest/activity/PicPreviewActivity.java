/*
 * Pages through full-screen images. readImageUrls supplies the list, and each page is a zoomable
 * PhotoView that is created when the pager needs it and removed when it leaves. A counter shows
 * the one-based position over the total, and tapping any image closes the screen. Subclasses
 * change only where the list comes from.
 */
package com.aldano.game.future.rest.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.entry.ImageInfo;
import com.aldano.game.utils.BitmapLoader;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览："IMAGE_INFO" 里的图片左右翻页，从 "CURRENT_ITEM" 开始，顶部显示 当前/总数，点击图片关闭。
 */
public class PicPreviewActivity extends BaseActivity {
    protected List<String> urls = new ArrayList<>();
    private TextView tv_index;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_preview;
    }

    /**
     * 要显示的图片地址
     */
    protected List<String> readImageUrls() {
        // Each ImageInfo in the serializable "IMAGE_INFO" extra contributes its big image URL;
        // with no extra the list is empty.
        List<String> list = new ArrayList<>();
        List<ImageInfo> infos = (List<ImageInfo>) getIntent().getSerializableExtra("IMAGE_INFO");
        if (infos != null) {
            for (ImageInfo info : infos) {
                list.add(info.getBigImageUrl());
            }
        }
        return list;
    }

    @Override
    public void initView() {
        tv_index = (TextView) findViewById(R.id.tv_index);
        // Read before the adapter is set, because getCount and instantiateItem both use urls.
        urls = readImageUrls();
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_preview);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the PhotoView itself, so checking identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                BitmapLoader.ins().loadImage(container.getContext(), urls.get(position), photoView);
                photoView.setOnClickListener(PicPreviewActivity.this);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // showIndex is also called directly, because the pager sends no page change when the start
        // page is 0, its current page.
        int current = getIntent().getIntExtra("CURRENT_ITEM", 0);
        viewPager.setCurrentItem(current);
        showIndex(current);
    }

    private void showIndex(int position) {
        // For example, position 0 of 5 shows "1/5".
        tv_index.setText((position + 1) + "/" + urls.size());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
