/*
 * ImageView that, when a positive corner radius is set, clips its drawing to a rounded rectangle
 * matching its current size; with a zero or negative radius it draws unchanged.
 */
package com.aldano.library.widget.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {

    private float mCornerRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 圆角半径(px)
     */
    public void setCornerRadius(float radius) {
        // Redraws so the new radius takes effect without waiting for another invalidation.
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            // The path is rebuilt on every draw from the current width and height, so size changes
            // need no extra handling; for example, 200x100 with radius 50 gives a pill shape.
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            // save and restore limit the clip to the image drawing, so later drawing on the same
            // canvas is not clipped.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
