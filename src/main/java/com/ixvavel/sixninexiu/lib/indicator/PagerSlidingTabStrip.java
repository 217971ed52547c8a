/*
 * Keeps a row of title TextViews, inside a horizontal scroll container, in step with a ViewPager.
 * setViewPager installs a listener that records the scroll position and offset for the underline
 * drawn in onDraw. The same listener restyles the tabs when a page is selected and forwards every
 * event to the listener given through setOnPageChangeListener. notifyDataSetChanged rebuilds the
 * tabs from the adapter's titles. The color and size setters restyle the existing tabs at once,
 * while setShouldExpand rebuilds them.
 */
package com.ixvavel.sixninexiu.lib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标题，点击切页，当前页标题变色变大并画下划线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * Receives each page event after the strip has handled it; it may be null.
     */
    private ViewPager.OnPageChangeListener mDelegateListener;
    /**
     * Page to the left of the current scroll, as reported by onPageScrolled; together with
     * mCurrentOffset it places the underline.
     */
    private int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPosition to the next page.
     */
    private float mCurrentOffset;
    private int mSelectedColor = 0xFFFF2F58;
    private int mUnselectedColor = 0xFF666666;
    private int mTextSize;
    private int mTextSelectSize;
    private int mIndicatorPadding;
    private int mLineHeight;
    /**
     * When this is 0, onDraw leaves out the full-width bottom line.
     */
    private int mUnderlineColor;
    /**
     * When true, tabs share the width equally by weight; otherwise each tab wraps its title.
     */
    private boolean mShouldExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Makes the tab container at least as wide as the strip, so expanded tabs fill the whole
        // view.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and this turns it on so the underline can be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        // Text sizes are kept in pixels. 14sp uses scaledDensity so it follows the user's font
        // scale, and the selected size starts equal to it.
        mTextSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        mTextSelectSize = mTextSize;
        mLineHeight = (int) (2 * density);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
                if (mDelegateListener != null) {
                    mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                if (mDelegateListener != null) {
                    mDelegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegateListener != null) {
                    mDelegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Tabs are built right away, so the pager should already have its adapter; with no adapter
        // the strip stays empty.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click handler selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, lp);
        }
        // Moves the underline to the pager's current page and styles that tab as selected.
        mCurrentPosition = mPager.getCurrentItem();
        updateTabStyles(mCurrentPosition);
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? mSelectedColor : mUnselectedColor);
            // Sizes are applied as raw pixels because setTextSize and setTextSelectSize take pixel
            // values.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selected ? mTextSelectSize : mTextSize);
        }
    }

    public void setTextColorResource(int selectedRes, int unselectedRes) {
        mSelectedColor = getResources().getColor(selectedRes);
        mUnselectedColor = getResources().getColor(unselectedRes);
        // Without a pager no tabs have been built, so index 0 restyles nothing.
        updateTabStyles(mPager == null ? 0 : mPager.getCurrentItem());
    }

    public void setTextSize(int px) {
        mTextSize = px;
        updateTabStyles(mPager == null ? 0 : mPager.getCurrentItem());
    }

    public void setTextSelectSize(int px) {
        mTextSelectSize = px;
        updateTabStyles(mPager == null ? 0 : mPager.getCurrentItem());
    }

    /** 下划线两端各缩进的距离 */
    public void setIndicatorPadding(int padding) {
        mIndicatorPadding = padding;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        if (mPager != null) {
            notifyDataSetChanged();
        }
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        if (mUnderlineColor != 0) {
            mLinePaint.setColor(mUnderlineColor);
            // A one-pixel line across the whole tab row, which can be wider than the visible part
            // of the strip.
            canvas.drawRect(0, height - 1, mTabsContainer.getWidth(), height, mLinePaint);
        }
        // min keeps the index within the tab list when the recorded position is past the last tab.
        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Moves each edge toward the next tab. For example, an offset of 0.25 with the current
            // tab spanning 0 to 100 and the next tab 100 to 180 gives 25 to 120.
            left = mCurrentOffset * next.getLeft() + (1 - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1 - mCurrentOffset) * right;
        }
        // Insets each end by mIndicatorPadding, but by no more than half the width, so the line
        // shrinks to nothing instead of inverting.
        float inset = Math.min(mIndicatorPadding, (right - left) / 2);
        mLinePaint.setColor(mSelectedColor);
        canvas.drawRect(left + inset, height - mLineHeight, right - inset, height, mLinePaint);
    }
}
