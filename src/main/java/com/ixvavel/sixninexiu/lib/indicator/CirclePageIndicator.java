/*
 * Draws one dot per ViewPager page in a centered row and fills the dot of the selected page.
 * setViewPager registers this view as a page change listener, and it redraws only in
 * onPageSelected, so the dots switch when a page is chosen rather than following the finger. The
 * page count is read from the pager's adapter on every measure and draw, and it is 0 when there is
 * no pager or adapter.
 */
package com.ixvavel.sixninexiu.lib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点页码：每页一个圆点，当前页为实心
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Dot radius is 3dp in pixels, e.g. 6px at density 2; each page takes a slot four radii
        // wide.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaintFill.setColor(Color.WHITE);
        mPaintPage.setColor(0x66FFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Removes this view from the previous pager so that pager no longer drives it.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for four radii per page plus padding, e.g. 120px for 5 pages at radius 6;
        // resolveSize then fits this to the parent's spec.
        int width = (int) (getCount() * mRadius * 4 + getPaddingLeft() + getPaddingRight());
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // A single page or no pages draws no dots.
        if (count <= 1) {
            return;
        }
        float step = mRadius * 4;
        // Centers the row in the full width, then moves to the middle of the first slot. For
        // example, a width of 200 with five 24px slots puts the first dot at 40 + 12 = 52.
        float left = (getWidth() - step * count) / 2 + mRadius * 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
