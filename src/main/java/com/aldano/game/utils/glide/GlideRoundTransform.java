/*
 * A Glide transformation that redraws each loaded bitmap with rounded corners. The corner radius
 * is set in pixels once, when the object is built from a dp value. transform hands every bitmap to
 * roundCrop, which paints the source through a shader onto an ARGB_8888 bitmap of the same size.
 */
package com.aldano.game.utils.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private float radius;

    /**
     * 默认圆角大小
     */
    public GlideRoundTransform() {
        this(5);
    }

    /**
     * @param dp 半径
     */
    public GlideRoundTransform(int dp) {
        super();
        // Converts dp to pixels with the system display density. For example, the default 5 dp at
        // a density of 3.0 gives a 15 px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {

        if (source == null) return null;
        // Tries to reuse a bitmap of matching size and config from Glide's pool before allocating
        // a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills the rounded rectangle with source pixels at their own positions, so
        // only the corner areas outside the curve are left undrawn. Anti-aliasing smooths the
        // curved edge.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
    }
}
