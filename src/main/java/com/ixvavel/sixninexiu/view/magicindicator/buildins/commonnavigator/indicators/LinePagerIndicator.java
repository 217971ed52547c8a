/*
 * Draws a rounded bar along the bottom of its own bounds, under the selected title. onPageSelected
 * works out the bar's width and left edge from the title, then either sets them at once or
 * animates the left edge from its current place; the width is not animated. Setters only store
 * values, so they take effect on the next selection or draw.
 */
package com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 选中标题下方的一条圆角线。MODE_MATCH_EDGE 与标题同宽，MODE_EXACTLY 宽为 lineWidth
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * Any mode other than MODE_EXACTLY uses the title's width.
     */
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mLineRect = new RectF();
    private ValueAnimator mAnimator;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPageSelected(View title, long duration, TimeInterpolator interpolator) {
        float width = mMode == MODE_EXACTLY ? mLineWidth : title.getWidth();
        final float fromLeft = mLineRect.left;
        // Centres the bar under the title; a title at left 100 and 120 wide, with a 40 px bar,
        // gives 100 + 40 = 140.
        final float toLeft = title.getLeft() + (title.getWidth() - width) / 2f;
        final float lineWidth = width;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // With no bar yet there is nothing to slide from, so the first placement and zero-duration
        // calls jump straight to the target.
        if (duration <= 0 || mLineRect.isEmpty()) {
            setLine(toLeft, lineWidth);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(interpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // The width takes its new value on the first frame and only the left edge moves;
                // at f = 0.5 it lies halfway between the old and new lefts.
                setLine(fromLeft + (toLeft - fromLeft) * f, lineWidth);
            }
        });
        mAnimator.start();
    }

    private void setLine(float left, float width) {
        // The bar hugs the bottom edge, spanning mLineHeight up from the view's current height.
        mLineRect.set(left, getHeight() - mLineHeight, left + width, getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        // Only the first color is used; with none, the paint keeps its previous color.
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }
}
