/*
 * Draws date section headers for a RecyclerView, but only when the adapter is a
 * MatchScheduleAdapter2; with any other adapter all three hooks return at once. getItemOffsets
 * leaves a headerHeight gap above the first item of each date and 1px above every other item.
 * onDraw fills those gaps with a blue band and date text, or with a gray divider line. onDrawOver
 * paints a header pinned at the top showing the date of the first visible item, and moves it up as
 * the next date's first item scrolls in. The layout manager must be a LinearLayoutManager, because
 * onDrawOver casts to it.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @ClassName StickyHeaderDecoration
 * @Description 赛程的日期吸顶悬浮
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration{

    /**
     * headerPaint fills the header band and dividerPaint draws the 1px lines. textPaint draws the
     * date at a fixed size of 46 pixels, not scaled by density.
     */
    private Paint headerPaint;
    private Paint textPaint;
    //头部高度
    private int headerHeight;
    //日期离左边距离
    private int textPadding;
    //测量日期的宽高
    private Rect textBounds;
    private Paint dividerPaint;

    public StickyHeaderDecoration(Context context) {
        // Converted from dp. For example, at density 3 the header is 120px tall and the text inset
        // is 18px.
        headerHeight = dp2px(context, 40);
        textPadding = dp2px(context, 6);
        textBounds = new Rect();

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(Color.BLUE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(46);
        textPaint.setColor(Color.WHITE);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.GRAY);


    }

    /**
     * 绘制在item之下
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof MatchScheduleAdapter2)) {
            return;
        }

        MatchScheduleAdapter2 adapter = (MatchScheduleAdapter2) parent.getAdapter();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // The layout position is passed to the adapter helpers as if it were an index into the
            // item list.
            int position = parent.getChildLayoutPosition(view);
            boolean isFirst = adapter.isFirstOfDate(position);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            //画头部
            if (isFirst) {
                // The band fills the gap that getItemOffsets reserved directly above this child.
                c.drawRect(left, view.getTop() - headerHeight, right, view.getTop(), headerPaint);

                textPaint.getTextBounds(adapter.getDateTitle(position), 0, adapter.getDateTitle(position).length(), textBounds);
                // The baseline is the band top plus half the band plus half the text height, which
                // roughly centers the text. For example, with a 120px band and 34px text, the
                // baseline sits 60 + 17 = 77px below the band top.
                c.drawText(adapter.getDateTitle(position), left + textPadding, view.getTop() - headerHeight + headerHeight / 2 + textBounds.height() / 2, textPaint);
            } else {
                //画分割线
                c.drawRect(left, view.getTop() - 1, right, view.getTop(), dividerPaint);
            }
        }
    }


    /**
     * 绘制在Item之上，画出吸顶的日期头部
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof MatchScheduleAdapter2)) {
            return;
        }

        MatchScheduleAdapter2 adapter = (MatchScheduleAdapter2) parent.getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();


        // Returns null when no holder is laid out for that position, for example when the list is
        // empty.
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(pos);
        //列表为空时没有可见的Item
        if (holder == null) {
            return;
        }
        View view = holder.itemView;


        int nextPosition = pos + 1;
        //是否是即将顶替的那个Item
        boolean isFirst = nextPosition < adapter.getItemCount() && adapter.isFirstOfDate(nextPosition);
        int top = parent.getPaddingTop();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();


        if (isFirst) {
            // bh is how much of the pinned header can still fit above the first item's bottom
            // edge. For example, with headerHeight 120 and a bottom edge at 80, bh is 80, so the
            // header ends 80px below the top padding.
            int bh = Math.min(headerHeight, view.getBottom());
            c.drawRect(left, top + view.getTop() - headerHeight, right, top + bh, headerPaint);

            textPaint.getTextBounds(adapter.getDateTitle(pos), 0, adapter.getDateTitle(pos).length(), textBounds);
            // The text moves up by headerHeight - bh, which is 40px in the example above, so it
            // leaves the screen together with the band.
            c.drawText(adapter.getDateTitle(pos), left + textPadding, top + headerHeight / 2 + textBounds.height() / 2 - (headerHeight - bh), textPaint);
        } else {
            //画头部矩形
            c.drawRect(left, top, right, top + headerHeight, headerPaint);

            textPaint.getTextBounds(adapter.getDateTitle(pos), 0, adapter.getDateTitle(pos).length(), textBounds);
            //画日期
            c.drawText(adapter.getDateTitle(pos), left + textPadding, top + headerHeight / 2 + textBounds.height() / 2, textPaint);
        }

        c.save();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof MatchScheduleAdapter2)) {
            return;
        }

        MatchScheduleAdapter2 adapter = (MatchScheduleAdapter2) parent.getAdapter();
        int position = parent.getChildLayoutPosition(view);
        // The offsets have to match onDraw's choice of header or divider, because onDraw paints
        // only inside these reserved gaps.
        if (adapter.isFirstOfDate(position)) {
            outRect.top = headerHeight;
        } else {
            //留出1px用来画分割线
            outRect.top = 1;
        }
    }

    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 6dp at density
        // 2.625 gives 15.75 + 0.5 = 16.25, which becomes 16.
        return (int) (dp * scale + 0.5f);
    }
}
