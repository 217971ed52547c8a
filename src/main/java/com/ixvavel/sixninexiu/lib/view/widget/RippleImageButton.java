/*
 * An image button that wraps itself in a MaterialRippleLayout with a faint ripple when a click
 * listener is set, unless its parent already is one.
 */
package com.ixvavel.sixninexiu.lib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.balysv.materialripple.MaterialRippleLayout;

public class RippleImageButton extends ImageButton {
	
    public RippleImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr);
    }

    public RippleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RippleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleImageButton(Context context) {
        super(context);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        ViewGroup g=(ViewGroup) getParent();
        // The parent check stops repeated setOnClickListener calls from wrapping the button twice.
        // The wrap uses corner radius 25, alpha 0.2 and no hover ripple.
        if (g==null||!(g instanceof MaterialRippleLayout))
        MaterialRippleLayout.on(this).rippleOverlay(true).rippleAlpha(0.2f).rippleColor(0x0a000000).rippleHover(false).rippleRoundedCorners(25).create();
        super.setOnClickListener(listener);
    }

}
