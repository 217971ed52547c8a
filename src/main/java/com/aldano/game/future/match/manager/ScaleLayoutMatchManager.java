/*
 * Shrinks each page as it moves away from the centre: the scale falls in a straight line from 1 at
 * the centre to minScale one page away, and stays at minScale beyond that.
 */
package com.aldano.game.future.match.manager;

import android.content.Context;
import android.view.View;

/**
 * 居中的页原大，两侧的页按离中心的距离缩小，离开一页以上时为 minScale
 */
public class ScaleLayoutMatchManager extends ViewPagerMatchLayoutManager {
    private float minScale = 0.8f;

    public ScaleLayoutMatchManager(Context context, int itemSpace) {
        super(itemSpace);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        // For example, with pageSize 300 and minScale 0.8, an item 150 px off centre gets fraction
        // 0.5 and scale 1 - 0.2 * 0.5 = 0.9.
        float fraction = Math.min(Math.abs(targetOffset) / pageSize, 1f);
        float scale = 1f - (1f - minScale) * fraction;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
