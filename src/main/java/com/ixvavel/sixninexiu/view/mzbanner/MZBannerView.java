/*
 * A page carousel with a row of dots at the bottom. The inner pager has 30 dp of side padding and
 * clipChildren is off, so neighbouring pages can show at the edges, and a ScaleYTransformer is
 * applied to pages as they scroll. setPages builds one dot per item and an adapter that, for each
 * position, asks the creator for a new holder, creates its view and binds the item. The
 * page-change listener repaints the dots white for the current page and gray for the rest.
 */
package com.ixvavel.sixninexiu.view.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.view.mzbanner.holder.MZHolderCreator;
import com.ixvavel.sixninexiu.view.mzbanner.holder.MZViewHolder;
import com.ixvavel.sixninexiu.view.mzbanner.transformer.ScaleYTransformer;

import java.util.List;

/**
 * 画廊式轮播：中间一页，两边露出相邻页；页面由 MZHolderCreator 生成的 MZViewHolder 创建和填充，
 * 底部一排圆点指示当前页。
 */
public class MZBannerView extends FrameLayout {
    private CustomViewPager mViewPager;
    private LinearLayout mIndicatorContainer;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        mViewPager = new CustomViewPager(context);
        // Example: at density 3 the padding is 90 px on each side.
        int padding = (int) (30 * getResources().getDisplayMetrics().density);
        mViewPager.setPadding(padding, 0, padding, 0);
        mViewPager.setPageTransformer(false, new ScaleYTransformer());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorContainer = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(mIndicatorContainer, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
                    // Dot indexes line up with page positions because setPages adds exactly one
                    // dot per data item.
                    mIndicatorContainer.getChildAt(i).setSelected(i == position);
                    ((GradientDrawable) mIndicatorContainer.getChildAt(i).getBackground())
                            .setColor(i == position ? Color.WHITE : Color.GRAY);
                }
            }
        });
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public <T> void setPages(final List<T> datas, final MZHolderCreator creator) {
        mIndicatorContainer.removeAllViews();
        // Dots are 6 dp square, with half a dot of margin at each side and a full dot above and
        // below; at density 2 that is 12 px dots with 12 px gaps.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The first dot starts white; later changes come from the page-change listener.
            shape.setColor(i == 0 ? Color.WHITE : Color.GRAY);
            dot.setBackgroundDrawable(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            mIndicatorContainer.addView(dot, lp);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new holder is made for every page instantiated and none is kept; destroyItem
                // only removes the view.
                MZViewHolder holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, datas.get(position));
                container.addView(view);
                // The view itself is the page key, matching the identity check in
                // isViewFromObject.
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
