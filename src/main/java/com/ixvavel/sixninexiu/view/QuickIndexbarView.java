package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排 A-Z 索引条：按住滑动时报告所在字母
 */
public class QuickIndexbarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchIndexListener mTouchIndexListener;
    private int lastIndex = -1;
    private int changeIndex = -1;

    public interface OnTouchIndexListener {
        void onTouchIndex(String letter);

        void isShowBackground(boolean show);
    }

    public QuickIndexbarView(Context context) {
        super(context);
    }

    public QuickIndexbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTouchIndexListener(OnTouchIndexListener listener) {
        mTouchIndexListener = listener;
    }

    /**
     * 高亮列表当前所在的字母
     */
    public void setChangeIndex(int index) {
        changeIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = getHeight() / (float) LETTERS.length;
        paint.setTextSize(cellHeight * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == changeIndex ? Color.RED : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != lastIndex && index >= 0 && index < LETTERS.length) {
                    lastIndex = index;
                    if (mTouchIndexListener != null) {
                        mTouchIndexListener.onTouchIndex(LETTERS[index]);
                        mTouchIndexListener.isShowBackground(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastIndex = -1;
                if (mTouchIndexListener != null) {
                    mTouchIndexListener.isShowBackground(false);
                }
                break;
        }
        return true;
    }
}
