/*
 * Draws a filled wave whose mean height follows progress, and redraws itself every 50 ms to move
 * the wave while progress is strictly between 0 and 100.
 */
package com.ixvavel.sixninexiu.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波进度：水面高度为 progress（0-100），水面是一条缓慢移动的正弦波
 */
public class WaveView extends View {
    private int progress;
    private float offset;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // level is the y of the water line: with h 200 and progress 25 it is 200 − 50 = 150;
        // amplitude is a twentieth of the height, 10 here.
        float level = h - h * progress / 100f;
        float amplitude = h / 20f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // Samples every 4 px; one full sine period spans the width, and offset shifts its
            // phase.
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + offset));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(Color.argb(200, 255, 96, 96));
        canvas.drawPath(path, paint);
        // At 0 or 100 the animation stops; setProgress starts it again through invalidate.
        if (progress > 0 && progress < 100) {
            offset += 0.1f;
            postInvalidateDelayed(50);
        }
    }
}
