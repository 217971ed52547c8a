package com.aldano.library.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * 标题下方的直线指示器
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** 与标题等宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 与标题文字等宽 */
    public static final int MODE_WRAP_CONTENT = 1;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mRoundRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<View> mTitleViews;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }

    @Override
    public void onTitleViewsProvide(List<View> titleViews) {
        mTitleViews = titleViews;
    }

    private float left(View title) {
        if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            float textWidth = text.getPaint().measureText(text.getText().toString());
            return title.getLeft() + (title.getWidth() - textWidth) / 2;
        }
        return title.getLeft();
    }

    private float right(View title) {
        return title.getLeft() + title.getRight() - left(title);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleViews == null || mTitleViews.isEmpty()) {
            return;
        }
        View current = mTitleViews.get(Math.min(position, mTitleViews.size() - 1));
        View next = mTitleViews.get(Math.min(position + 1, mTitleViews.size() - 1));
        float left = left(current) + (left(next) - left(current)) * positionOffset;
        float right = right(current) + (right(next) - right(current)) * positionOffset;
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
