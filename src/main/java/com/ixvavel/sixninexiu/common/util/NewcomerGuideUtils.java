/*
 * Shows full-screen guide overlays by adding a caller-supplied view directly to an Activity's
 * window manager and removing it on tap. The two-page variant swaps page1 for page2 on the first
 * tap and removes itself on the next tap, then notifies a listener. The screen-size helpers read
 * the display. The context passed in must be an Activity, and getScreenHeight needs a
 * LiveRoomActivity, because both are cast without checks.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixvavel.sixninexiu.activity.LiveRoomActivity;

public class NewcomerGuideUtils {
    public static void showGuidePic(Context context, final View view) {
        final WindowManager wm = ((Activity) context).getWindowManager();

        // The window itself is sized by the params given to addView, whose default width and
        // height are MATCH_PARENT. The params set here size the view inside that window.
        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        // The second assignment replaces TRANSLUCENT, so the window uses RGBA_8888.
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.CENTER;
        // NOT_FOCUSABLE keeps key input with the activity underneath. Touches are still delivered,
        // so the overlay can catch the dismissing tap.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;

        wm.addView(view, params);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden before removal, so it disappears at once even if the removal
                // is processed later.
                view.setVisibility(View.GONE);
                wm.removeView(view);
            }
        });

    }

    public static void showMBGuidePic(Context context, final View view, final View page1, final View page2, final OnGuideCompleteListener onGuideCompleteListener) {
        final WindowManager wm = ((Activity) context).getWindowManager();

        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.CENTER;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;

        wm.addView(view, params);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first page counts as showing only if page1 is VISIBLE. If the caller passes
                // it already hidden, the first tap closes the guide.
                if (page1.getVisibility() == View.VISIBLE) {
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    wm.removeView(view);
                    // The listener is optional and fires only after the overlay has been removed.
                    if (onGuideCompleteListener != null)
                        onGuideCompleteListener.onGuideComplete();
                }
            }
        });

    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Returns the raw display width in pixels, including areas covered by system bars.
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 屏幕高度（减去状态栏高度）
     */
    public static int getScreenHeight(Context context) {
        // The status bar height is taken as the top edge of the activity's visible frame. For a
        // 1920 px display with a 72 px top, the result is 1848.
        Rect frame = new Rect();
        ((LiveRoomActivity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Logger.i("2222", "statusBarHeight:" + statusBarHeight);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight() - statusBarHeight;
    }


    /**
     * Called once the two-page guide overlay has been removed.
     */
    public interface OnGuideCompleteListener {
        void onGuideComplete();
    }
}
