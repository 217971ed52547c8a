/*
 * Makes the page whose center is closest to the pager's center draw last, so it overlaps its
 * neighbours. Each child's distance from the pager center is measured from on-screen positions.
 * The distances are cached in a sorted list and a distance-to-index map, which are rebuilt at the
 * start of each drawing pass or when the child count changes.
 */
package com.ixvavel.sixninexiu.view.mzbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    private ArrayList<Integer> childCenterXAbs = new ArrayList<>();
    private SparseArray<Integer> childIndex = new SparseArray<>();

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (i == 0 || childIndex.size() != childCount) {
            childCenterXAbs.clear();
            childIndex.clear();
            int l = getViewCenterX(this);
            for (int j = 0; j < childCount; j++) {
                int centerXAbs = Math.abs(l - getViewCenterX(getChildAt(j)));
                // A tied distance is shifted by one, so both children keep an entry in the map.
                if (childIndex.get(centerXAbs) != null) {
                    centerXAbs++;
                }
                childCenterXAbs.add(centerXAbs);
                childIndex.append(centerXAbs, j);
            }
            Collections.sort(childCenterXAbs);
        }
        // Example: child centers 140, 540 and 940 with the pager center at 540 give distances 400,
        // 0 and 401, so child 2 is drawn first, then child 0, then child 1.
        return childIndex.get(childCenterXAbs.get(childCount - 1 - i));
    }

    private int getViewCenterX(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[0] + v.getWidth() / 2;
    }
}
