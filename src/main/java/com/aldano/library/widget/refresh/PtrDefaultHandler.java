/*
 * Refresh check that allows a pull only when the content and its visible descendants are already
 * scrolled to their top; subclasses still implement onRefreshBegin.
 */
package com.aldano.library.widget.refresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * 默认: 内容滚到顶部时才能下拉
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * Depth-first search that returns true if the view itself can scroll toward its top (direction
     * -1) or any VISIBLE descendant can, so a list nested inside a wrapper still blocks the pull.
     */
    public static boolean canChildScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && canChildScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
