/*
 * Default refresh check: the content can be pulled down only when it exists and cannot scroll any
 * further up. Subclasses still have to supply onRefreshBegin.
 */
package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.view.View;

/**
 * 内容已滚到顶部时可以下拉刷新
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is true while there is content above the visible part; frame and
        // header are not consulted.
        return content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
