package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向列表，即 lib.view.widget.HorizontalListView
 */
public class HorizontalListView extends com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
