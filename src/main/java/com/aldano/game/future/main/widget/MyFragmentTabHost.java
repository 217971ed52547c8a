/*
 * Extends the support-library fragment tab host so that each tab selection is reported to an
 * optional listener before the switch happens. The listener is told apart three cases: a tap on
 * the tab that is already current, a second tap on it within 500 ms, and a tap on another tab. An
 * IllegalStateException thrown while attaching or switching tabs is caught and dropped.
 */
package com.aldano.game.future.main.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

public class MyFragmentTabHost extends FragmentTabHost {
    private TabClickListener tabClickListener;

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so all instances share one timestamp, and only taps on the already current tab
     * update it.
     */
    private static long lastClickTime;


    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void setCurrentTab(int index) {

        if (index == getCurrentTab()) {
            //双击
            long currentTime = System.currentTimeMillis();
            // Example: taps at 1000 ms and 1300 ms leave a gap of 300, which counts as a double
            // click. A gap of 0, or of 500 or more, counts as a single click.
            if (0 < (currentTime - lastClickTime) && (currentTime - lastClickTime) < 500) {
                if (tabClickListener != null)
                    tabClickListener.onCurrentTabDoubleClick(index);
            } else {
                if (tabClickListener != null)
                    tabClickListener.onCurrentTabClick(index);
            }
            lastClickTime = currentTime;
        } else {
            if (tabClickListener != null)
                tabClickListener.onOtherTabClick(index);
        }
        // Listeners run before this call, so during onOtherTabClick getCurrentTab still returns
        // the previous tab.
        try {
            super.setCurrentTab(index);
        } catch (IllegalStateException e) {
        }

    }

    public interface TabClickListener {

        //点击当前tab
        void onCurrentTabClick(int index);

        //双击当前tab
        void onCurrentTabDoubleClick(int index);

        //点击其它tab
        void onOtherTabClick(int index);

    }
}
