/*
 * LinearLayout that clips itself and its children to a rounded outline whose radius is half the
 * view's height, which gives fully rounded ends.
 */
package com.aldano.library.widget.shape;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * 圆角LinearLayout: 内容按圆角(高度一半)裁剪
 */
public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius follows the height at the moment the outline is queried: a height of
                // 48px gives a radius of 24px, so the short sides become semicircles.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
            }
        });
        setClipToOutline(true);
    }
}
