/*
 * A RelativeLayout that can set its height from its width by a fixed aspect ratio and clip its own
 * drawing to a rectangle with four rounded corners. The ratio and radii come from XML attributes
 * at construction or from the setters later. onMeasure uses the ratio, onLayout stores the
 * laid-out size, and onDraw builds the clip path from that size and the radii. The ratio setter
 * triggers a relayout; the radius setters only trigger a redraw.
 */
package com.aldano.game.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.aldano.esports.R;

@SuppressLint("DrawAllocation")
public class RatioRelativeLayout extends RelativeLayout {

    private Context mContext;
    /**
     * Width divided by height; 0 or below leaves the height spec from the parent untouched.
     */
    private float mAspectRatio;

    /**
     * 圆角的弧度
     */
    private float mCornerRadus;

    /**
     * Per-corner radii in pixels; any corner left at 0 after XML parsing takes the shared radius
     * instead.
     */
    private float leftTopRadius;
    private float rightTopRadius;
    private float leftBottomRadius;
    private float rightBottomRadius;

    /**
     * Cached in onLayout; both stay 0 until the first layout, so onDraw applies no clip before
     * then.
     */
    private float mWidth;
    private float mHeight;

    public RatioRelativeLayout(Context context){
        this(context, null);
        init();
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
        init();
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
        // Must be assigned before the dp2px calls below, which read resources through mContext.
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // attribute indices within R.styleable.RatioImageView
        mAspectRatio = typedArray.getFloat(R.styleable.RatioImageView_ratio, mAspectRatio);
        mCornerRadus = typedArray.getDimension(R.styleable.RatioImageView_ratioCornerRadius, dp2px(mCornerRadus));
        leftTopRadius = typedArray.getDimension(R.styleable.RatioImageView_ratioLeftTopRadius, dp2px(leftTopRadius));
        rightTopRadius = typedArray.getDimension(R.styleable.RatioImageView_ratioRightTopRadius, dp2px(rightTopRadius));
        leftBottomRadius = typedArray.getDimension(R.styleable.RatioImageView_ratioLeftBottomRadius, dp2px(leftBottomRadius));
        rightBottomRadius = typedArray.getDimension(R.styleable.RatioImageView_ratioRightBottomRadius, dp2px(rightBottomRadius));

        // A corner set explicitly to 0 is also overwritten here, so one corner cannot be square
        // while the shared radius is non-zero.
        if(leftTopRadius == 0){
            leftTopRadius = mCornerRadus;
        }
        if(rightTopRadius == 0){
            rightTopRadius = mCornerRadus;
        }
        if(rightBottomRadius == 0){
            rightBottomRadius = mCornerRadus;
        }
        if(leftBottomRadius == 0){
            leftBottomRadius = mCornerRadus;
        }
        typedArray.recycle();
    }

    private void init(){
        // A ViewGroup skips onDraw unless it has a background, and onDraw applies the clip.
        setWillNotDraw(false);
        // clipPath is not supported on hardware-accelerated canvases before API 18, so those
        // versions draw this view in software.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of width divided by ratio; for example a width of 300 px and a
        // ratio of 1.5 give an exact height of 200 px, whatever the height spec was.
        heightMeasureSpec = mAspectRatio > 0 ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / mAspectRatio), MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mWidth = getWidth();
        mHeight = getHeight();
    }

    /**
     * 设置控件宽高比
     */
    public void setAspectRatio(float aspectRatio) {
        this.mAspectRatio = aspectRatio;
        this.requestLayout();
    }

    /**
     * 设置圆角的弧度
     */
    public void setCornerRadius(float cornerRadus){
        // onDraw reads only the four per-corner radii, so the shared radius is handed to each.
        this.mCornerRadus = cornerRadus;
        leftTopRadius = rightTopRadius = leftBottomRadius = rightBottomRadius = cornerRadus;
        invalidate();
    }

    public void setLeftTopRadius(float leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
        invalidate();
    }

    public void setRightTopRadius(float rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        invalidate();
    }

    public void setLeftBottomRadius(float leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        invalidate();
    }

    public void setRightBottomRadius(float rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smallest size that fits the larger radius on each side; with all radii at 20 px this
        // is 40 by 40, so a 200x100 view is clipped. Smaller views are drawn unclipped.
        float width = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        float height = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        if(mWidth>=width&&mHeight>height){
            Path path = new Path();
            // Traces the outline clockwise from the top-left corner; each quadTo uses the true
            // corner as its control point, so the corners are rounded approximately.
            path.moveTo(leftTopRadius, 0);
            path.lineTo(mWidth - rightTopRadius, 0);
            path.quadTo(mWidth, 0, mWidth, rightTopRadius);
            path.lineTo(mWidth, mHeight - rightBottomRadius);
            path.quadTo(mWidth, mHeight, mWidth - rightBottomRadius, mHeight);
            path.lineTo(leftBottomRadius, mHeight);
            path.quadTo(0, mHeight, 0, mHeight - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        // Runs after clipPath, so the default drawing lands inside the rounded shape.
        super.onDraw(canvas);
    }

    private int dp2px(float dpVal) {
        // Adding 0.5 before truncation rounds to the nearest pixel; for example 10 dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dpVal * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

}
