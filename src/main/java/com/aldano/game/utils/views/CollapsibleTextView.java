package com.aldano.game.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 超过 MAX_LINES 行时折叠，点击展开/收起
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {
    private static final int MAX_LINES = 4;
    private boolean collapsed = true;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * 设置全文，默认收起
     */
    public void setFullString(String text) {
        collapsed = true;
        setMaxLines(MAX_LINES);
        setText(text);
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        setMaxLines(collapsed ? MAX_LINES : Integer.MAX_VALUE);
    }
}
