package com.aldano.game.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aldano.esports.R;

/**
 * 按宽高比决定高度的图片，可带圆角（属性同 RatioRelativeLayout）
 */
public class RatioImageView extends ImageView {
    private float mAspectRatio;
    private float mCornerRadius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mAspectRatio = typedArray.getFloat(R.styleable.RatioImageView_ratio, 0);
        mCornerRadius = typedArray.getDimension(R.styleable.RatioImageView_ratioCornerRadius, 0);
        typedArray.recycle();
    }

    /**
     * 宽/高，如 1.77 为 16:9；不大于 0 时不限制高度
     */
    public void setAspectRatio(float aspectRatio) {
        this.mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / mAspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
