/*
 * Resizes an activity's root content view when the soft keyboard opens or closes. A global layout
 * listener compares the bottom of the visible window frame with the root view height. A gap over a
 * quarter of that height counts as a keyboard: the content shrinks and the gap is reported.
 * Otherwise the height returns to MATCH_PARENT. The instance lives only through that listener.
 */
package com.aldano.library.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸模式下 adjustResize 不生效的处理: 软键盘弹出时缩小内容区, 并通知监听者
 */
public class AndroidBug5497Workaround {

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardClosed();
    }

    public static void assistActivity(Activity activity, OnKeyboardToggleListener listener) {
        // Call after setContentView, since the constructor reads the first child of
        // android.R.id.content.
        new AndroidBug5497Workaround(activity, listener);
    }

    private final View childOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private final OnKeyboardToggleListener listener;
    /**
     * Starts at 0, so the first layout pass always runs the check.
     */
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity, OnKeyboardToggleListener listener) {
        this.listener = listener;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Skips work while the visible bottom is unchanged, which also keeps the requestLayout
        // below from triggering endless passes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 2000 px and visible bottom 1200 give a difference of 800, above 500,
            // so the height becomes 1200 and 800 is reported. A bottom of 1900 gives 100 and
            // counts as closed.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                if (listener != null) {
                    listener.onKeyboardShown(heightDifference);
                }
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                if (listener != null) {
                    // Fires on every change that stays under the threshold, so it can come without
                    // an earlier onKeyboardShown.
                    listener.onKeyboardClosed();
                }
            }
            // Needed for the changed LayoutParams height to take effect.
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
