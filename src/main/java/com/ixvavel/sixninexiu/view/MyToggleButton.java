package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关并通知监听者
 */
public class MyToggleButton extends View implements View.OnClickListener {
    private boolean isOn;
    private onToggleStateChangeListener mListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public interface onToggleStateChangeListener {
        void onToggleStateChange(boolean isOn);
    }

    public MyToggleButton(Context context) {
        this(context, null);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnToggleStateChangeListener(onToggleStateChangeListener listener) {
        mListener = listener;
    }

    public void setStatus(boolean isOn) {
        this.isOn = isOn;
        invalidate();
    }

    public void setGiftStatus(boolean isOn) {
        setStatus(isOn);
    }

    public boolean getStatus() {
        return isOn;
    }

    @Override
    public void onClick(View v) {
        setStatus(!isOn);
        if (mListener != null) {
            mListener.onToggleStateChange(isOn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(isOn ? Color.rgb(255, 96, 96) : Color.LTGRAY);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(isOn ? getWidth() - radius : radius, radius, radius - 2, paint);
    }
}
