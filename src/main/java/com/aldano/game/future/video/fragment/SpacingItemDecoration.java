/*
 * Item offsets for a two-column grid: even adapter positions get no left inset and odd positions
 * get spacing. Every item from position 2 onward gets a 2 dp top gap, so the first row stays
 * flush.
 */
package com.aldano.game.future.video.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldano.game.GameEnvironment;
import com.aldano.library.util.PhoneUtil;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition can return -1 for a view being removed. In Java, -1 % 2 is -1,
        // so that view falls through to the final branch and gets twice the spacing.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.left = 0;
        } else if (parent.getChildAdapterPosition(view) % 2 == 1) {
            outRect.left = spacing;
        } else {
            outRect.left = spacing * 2;
        }
        // Positions 0 and 1 form the first row of two columns, so only positions 2 and higher get
        // the top gap.
        if(parent.getChildAdapterPosition(view) >= 2 ){
            outRect.top = PhoneUtil.dip2px(GameEnvironment.application, 2);
        }else{
            outRect.top = 0;
        }
    }
}
