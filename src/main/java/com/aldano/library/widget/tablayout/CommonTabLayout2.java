/*
 * Horizontal row of equal-width text tabs built by setTabData, where the chosen tab has its
 * selected state set. A click on a new tab selects it and notifies onTabSelect, and a click on the
 * current tab notifies onTabReselect. setCurrentTab called from code only updates the selection.
 */
package com.aldano.library.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.library.widget.tablayout.listener.CustomTabEntity;
import com.aldano.library.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 不依赖ViewPager的文字标签栏, 选中项 selected 为 true
 */
public class CommonTabLayout2 extends LinearLayout {

    private final ArrayList<TextView> mTabs = new ArrayList<>();
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private int mIconWidth;

    public CommonTabLayout2(Context context) {
        this(context, null);
    }

    public CommonTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param tabPadding 每个标签左右内边距(px)
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, float tabPadding) {
        removeAllViews();
        mTabs.clear();
        // Each call discards the previous tabs and builds one TextView per entry, in list order.
        for (int i = 0; i < tabEntities.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compared with the stored index, so a tab chosen through setCurrentTab counts
                    // as reselected when clicked.
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
        }
        // Keeps the previous selection if it is still valid, otherwise the last tab: index 4 with
        // 3 new tabs becomes 2, and an empty list gives 0.
        setCurrentTab(Math.min(mCurrentTab, Math.max(mTabs.size() - 1, 0)));
    }

    public void setCurrentTab(int currentTab) {
        // An index outside the tabs is stored as is and leaves every tab unselected.
        mCurrentTab = currentTab;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == currentTab);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * 标签图标宽度(px)
     */
    public void setIconWidth(int iconWidth) {
        mIconWidth = iconWidth;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
