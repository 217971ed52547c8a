/*
 * Grid view that lays out all of its rows at full height instead of scrolling, for use inside
 * another scrolling container.
 */
package com.aldano.game.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class InnerGridView extends GridView {
    public InnerGridView(Context context) {
        super(context);
    }
    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public InnerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every row shows inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that still fits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
