/*
 * Draws its text twice in onDraw: first with a stroke paint for an outline, then with a gradient
 * fill paint on top, horizontally centred on the view's baseline. super.onDraw is not called, so
 * only these two passes appear. setStyle configures both paints and copies the current text size
 * into them, and setShadowLayer adds a shadow to the outline paint only.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvavel.sixninexiu.common.util.Utils;

public class NSTextView extends TextView {

    /** 描边画笔 */
    private Paint strokPaint = new Paint();
    /** 渐变画笔 */
    private Paint gradientPaint = new Paint();

    public NSTextView(Context context) {
        this(context, null);
    }

    public NSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours are parsed as strings, and the stroke width and gradient height are converted from
     * dp. The gradient runs vertically from y 0 to the given height, with the start colour at the
     * top and clamped beyond that height.
     */
    public void setStyle(String strokColor, String startColor, String endColor, float strokPix, int height) {
        setStyle(Color.parseColor(strokColor),
                Utils.dip2px(getContext(),strokPix),
                new LinearGradient(0, 0, 0,
                        Utils.dip2px(getContext(),height),
                        new int[]{Color.parseColor(startColor), Color.parseColor(endColor)},
                        null,
                        Shader.TileMode.CLAMP));
    }

    /**
     * The text size is copied once, here, so a later setTextSize does not reach these paints until
     * setStyle is called again.
     */
    public void setStyle(int strokColor, float strokPix, Shader shader){
        //设置描边画笔
        strokPaint.setAntiAlias(true);
        strokPaint.setDither(true);
        strokPaint.setFilterBitmap(true);
        strokPaint.setStrokeWidth(strokPix);
        strokPaint.setColor(strokColor);
        //设置描边样式
        strokPaint.setStrokeJoin(Paint.Join.ROUND);
        strokPaint.setStrokeCap(Paint.Cap.ROUND);
        //设置空心
        strokPaint.setStyle(Paint.Style.STROKE);

        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);
        gradientPaint.setFilterBitmap(true);
        //设置渐变色
        gradientPaint.setShader(shader);
        //设置描边样式
        gradientPaint.setStrokeJoin(Paint.Join.ROUND);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        //设置填充
        gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        float textSize = getTextSize();
        strokPaint.setTextSize(textSize);
        gradientPaint.setTextSize(textSize);
    }

    public void setShadowLayer(float radius,float dx,float dy, String strHexColor){
        strokPaint.setShadowLayer(radius,dx,dy, Color.parseColor(strHexColor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        int measuredWidth = getMeasuredWidth();
        // A zero width means no layout pass has happened yet. The view is measured with
        // unspecified specs and widened by twice the stroke width so the outline fits on both
        // sides; for example, 100 plus 2×4 gives 108.
        if(measuredWidth == 0){
            measure(0, 0);
            measuredWidth = (int) (getMeasuredWidth() + strokPaint.getStrokeWidth() * 2);
            setWidth(measuredWidth);
        }
        //基线Y值
        float baseline = getBaseline();
        // For example, a width of 120 and a text width of 100 give a left edge of 10.
        float textLeft = (measuredWidth - strokPaint.measureText(text)) / 2;
        // The outline is drawn first so the gradient fill covers its inner half.
        canvas.drawText(text, textLeft, baseline, strokPaint);
        canvas.drawText(text, textLeft, baseline, gradientPaint);
    }
}
