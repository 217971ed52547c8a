/*
 * Sizes and fills a MsgView badge inside a RelativeLayout from an unread count. show picks a dot,
 * a circle, a pill or a capped "99+" label, converting dp to pixels with the screen density, and
 * setSize forces a square size.
 */
package com.aldano.library.widget.tablayout.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.aldano.library.widget.tablayout.widget.MsgView;

/**
 * MsgView提示的miniSize动态配置其宽高Utils
 */
public class UnreadMsgUtils {

    /**
     * Requires the view's layout params to be RelativeLayout.LayoutParams. With density 2.0, a
     * count of 0 gives a 10 px dot; 5 gives a 36 by 36 px circle; 42 gives a 36 px tall
     * wrap-content pill with 12 px side padding; 150 shows "99+".
     */
    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        if (num <= 0) {//圆点,设置默认宽高
            msgView.setStrokeWidth(0);
            msgView.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            msgView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            if (num > 0 && num < 10) {//圆
                lp.width = (int) (18 * dm.density);
                msgView.setText(num + "");
            } else if (num > 9 && num < 100) {//圆角矩形,圆角是高度的一半,设置默认padding
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText(num + "");
            } else {//数字超过两位,显示99+
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);
        }
    }

    /**
     * The value goes into the layout params unscaled, so it is a pixel size despite the parameter
     * name.
     */
    public static void setSize(MsgView tipView, int dp) {
        if (tipView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        lp.width = dp;
        lp.height = dp;
        tipView.setLayoutParams(lp);
    }
}
