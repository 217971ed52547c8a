/*
 * TextView whose rounded background comes from a RoundViewDelegate. Callers set colors through
 * getDelegate, and the background is rebuilt after layout changes because its radius depends on
 * the height.
 */
package com.aldano.library.widget.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角背景的TextView
 */
public class RoundTextView extends TextView {

    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only when the bounds changed, since the radius is half the height.
        if (changed) {
            delegate.setBgSelector();
        }
    }
}
