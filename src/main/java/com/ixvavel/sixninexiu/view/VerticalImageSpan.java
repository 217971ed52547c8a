/*
 * An image span drawn centred on the vertical middle of the surrounding text. getSize reports the
 * drawable's width and widens the line's font metrics so the image fits around the text's centre,
 * and draw translates the canvas so the image's middle lands there too. In danmu mode both paths
 * first rescale the drawable's bounds to the font height, keeping its aspect ratio.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中的图片 span。弹幕用时（danmu 为 true）图片缩放到字高。
 */
public class VerticalImageSpan extends ImageSpan {
    private boolean danmu;

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public VerticalImageSpan(Context context, int resourceId, int verticalAlignment, boolean danmu) {
        super(context, resourceId, verticalAlignment);
        this.danmu = danmu;
    }

    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public VerticalImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public VerticalImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    private Drawable getSizedDrawable(Paint paint) {
        Drawable d = getDrawable();
        // A zero intrinsic height is skipped so the width calculation never divides by zero; the
        // bounds already on the drawable are then used as they are.
        if (danmu && d.getIntrinsicHeight() > 0) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int height = fm.descent - fm.ascent;
            // Example: an 80 x 40 image with ascent -15 and descent 5 gets height 20 and width 80
            // * 20 / 40 = 40.
            d.setBounds(0, 0, d.getIntrinsicWidth() * height / d.getIntrinsicHeight(), height);
        }
        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Rect rect = getSizedDrawable(paint).getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // The text's vertical middle relative to the baseline; with ascent -30 and descent 10
            // it is -30 + 20 = -10.
            int centerY = fmPaint.ascent + fontHeight / 2;
            // Continuing the example, a 60 px image gets ascent -40 and descent 20, so the line
            // grows to hold the image while it stays centred on the text.
            fontMetricsInt.ascent = centerY - drHeight / 2;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = centerY + drHeight / 2;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }
        // The advance is the bounds' right edge, which equals the width when the bounds start at 0
        // as setBounds above sets them.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getSizedDrawable(paint);
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // y is the baseline, so this is the text's vertical middle in canvas coordinates; the
        // image's top is then placed half its height above it.
        int centerY = y + fmPaint.descent - fontHeight / 2;
        int transY = centerY - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
