package com.aldano.library.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌套在滚动控件里的RecyclerView: 按全部内容撑开高度, 自身不滚动
 */
public class NesRecylerView extends RecyclerView {

    public NesRecylerView(Context context) {
        super(context);
    }

    public NesRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
