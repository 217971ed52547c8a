package com.aldano.game.utils.views;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * 跟随 AppBarLayout 滚动的内容区，并回调 AppBarLayout 已上移的距离
 */
public class MyBehavior extends AppBarLayout.ScrollingViewBehavior {
    private MyScollCallBack callBack;

    public interface MyScollCallBack {
        void ScollCallY(int y);
    }

    public MyBehavior(MyScollCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean changed = super.onDependentViewChanged(parent, child, dependency);
        callBack.ScollCallY(-dependency.getTop());
        return changed;
    }
}
