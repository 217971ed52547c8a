/*
 * Wraps null checks around common view operations: setting visibility, testing that views exist,
 * filling image and text views, and closing a dialog. Every multi-view and array overload of
 * showsMeaneger passes each view in turn to the single-view form, so the null skip, the no-change
 * return and the RANDOM toggle are decided there, once per view. Both showsMeaneger and
 * getViewIsExist rely on isViewEmpty, so a null reference is the only case treated as a missing
 * view.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.view.ShareAlerDialog;

/**
 * 界面显示辅助类
 */
public class UIShowsUtils {


    /**
     * The first three match View.INVISIBLE, View.GONE and View.VISIBLE, so they go straight to
     * setVisibility; RANDOM lies outside them and is never a real visibility.
     */
    public static final int INVISIBLE = 4;
    public static final int GONE = 8;
    public static final int VISIBLE = 0;
    public static final int RANDOM = 100;

    /**
     * RANDOM 在可见与不可见之间切换
     */
    public static <T extends View> void showsMeaneger(T view, int vcVisibility) {
        // A null view is ignored, and a view already in the requested state is left alone;
        // getVisibility never returns RANDOM, so a RANDOM request always gets past this check.
        if (isViewEmpty(view)) return;
        if (view.getVisibility() == vcVisibility) return;
        if (vcVisibility == RANDOM) {
            // Toggle example: a GONE or INVISIBLE view becomes VISIBLE, while a VISIBLE view
            // becomes INVISIBLE, not GONE, so it keeps its layout space.
            if (view.getVisibility() == INVISIBLE || view.getVisibility() == GONE) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(INVISIBLE);
            }
        } else {
            view.setVisibility(vcVisibility);
        }
    }

    public static <T extends View, T1 extends View> void showsMeaneger(T t, T1 o, int vcVisibility) {
        // Each view is handled on its own, so with RANDOM one view may appear while another hides,
        // depending on each one's current state; the longer overloads below work the same way, in
        // argument order.
        showsMeaneger(t, vcVisibility);
        showsMeaneger(o, vcVisibility);
    }

    public static <T extends View, T1 extends View, T2 extends View> void showsMeaneger(T t, T1 o, T2 t1, int vcVisibility) {
        showsMeaneger(t, vcVisibility);
        showsMeaneger(o, vcVisibility);
        showsMeaneger(t1, vcVisibility);

    }

    public static <T extends View, T1 extends View, T2 extends View, T3 extends View> void showsMeaneger(T t, T1 o, T2 t1, T3 t2, int vcVisibility) {
        showsMeaneger(t, vcVisibility);
        showsMeaneger(o, vcVisibility);
        showsMeaneger(t1, vcVisibility);
        showsMeaneger(t2, vcVisibility);
    }

    public static <T extends View, T1 extends View, T2 extends View, T3 extends View, T4 extends View> void showsMeaneger(T t, T1 o, T2 t1, T3 t2, T4 t3, int vcVisibility) {
        showsMeaneger(t, vcVisibility);
        showsMeaneger(o, vcVisibility);
        showsMeaneger(t1, vcVisibility);
        showsMeaneger(t2, vcVisibility);
        showsMeaneger(t3, vcVisibility);
    }

    public static <T extends View, T1 extends View, T2 extends View, T3 extends View, T4 extends View, T5 extends View> void showsMeaneger(T t, T1 o, T2 t1, T3 t2, T4 t3, T5 t4, int vcVisibility) {
        showsMeaneger(t, vcVisibility);
        showsMeaneger(o, vcVisibility);
        showsMeaneger(t1, vcVisibility);
        showsMeaneger(t2, vcVisibility);
        showsMeaneger(t3, vcVisibility);
        showsMeaneger(t4, vcVisibility);
    }

    public static <T extends View, T1 extends View, T2 extends View, T3 extends View, T4 extends View, T5 extends View, T6 extends View> void showsMeaneger(T t, T1 o, T2 t1, T3 t2, T4 t3, T5 t4, T6 t5, int vcVisibility) {
        showsMeaneger(t, vcVisibility);
        showsMeaneger(o, vcVisibility);
        showsMeaneger(t1, vcVisibility);
        showsMeaneger(t2, vcVisibility);
        showsMeaneger(t3, vcVisibility);
        showsMeaneger(t4, vcVisibility);
        showsMeaneger(t5, vcVisibility);
    }

    public static <T extends View, T1 extends View, T2 extends View, T3 extends View, T4 extends View, T5 extends View, T6 extends View, T7 extends View> void showsMeaneger(T t, T1 o, T2 t1, T3 t2, T4 t3, T5 t4, T6 t5, T7 t6, int vcVisibility) {
        showsMeaneger(t, vcVisibility);
        showsMeaneger(o, vcVisibility);
        showsMeaneger(t1, vcVisibility);
        showsMeaneger(t2, vcVisibility);
        showsMeaneger(t3, vcVisibility);
        showsMeaneger(t4, vcVisibility);
        showsMeaneger(t5, vcVisibility);
        showsMeaneger(t6, vcVisibility);
    }


    public static <T extends View> void showsMeaneger(T[] t, int vcVisibility) {
        // Null elements are skipped by the single-view call, but the array itself must be
        // non-null.
        for (int i = 0; i < t.length; i++) {
            showsMeaneger(t[i], vcVisibility);
        }
    }

    /**
     * 判断是否均存在
     */
    public static <T extends View, T1 extends View> boolean getViewIsExist(T leftTimesOneLine, T1 rightTimesOneLine) {
        // True only when both views are non-null; && stops at the first null view.
        return getViewIsExist(leftTimesOneLine) && getViewIsExist(rightTimesOneLine);
    }

    public static <T extends View, T1 extends View, T2 extends View> boolean getViewIsExist(T leftTimesOneLine, T1 rightTimesOneLine, T2 rightTrTwoTimesLine) {
        return getViewIsExist(leftTimesOneLine) && getViewIsExist(rightTimesOneLine) && getViewIsExist(rightTrTwoTimesLine);
    }

    /**
     * Neither image view is checked for null, and each drawable is loaded through ContextCompat
     * from the given context.
     */
    public static void setImageDrawable(Context context, ImageView m1, ImageView m2, int drawable, int colorDrawable) {
        m1.setImageDrawable(ContextCompat.getDrawable(context, drawable));
        m2.setImageDrawable(ContextCompat.getDrawable(context, colorDrawable));
    }
    public static void setImageDrawable(Context context, ImageView m1, ImageView m2, ImageView m0, int drawable, int colorDrawable,int drawableNormal) {
        m1.setImageDrawable(ContextCompat.getDrawable(context, drawable));
        m2.setImageDrawable(ContextCompat.getDrawable(context, colorDrawable));
        m0.setImageDrawable(ContextCompat.getDrawable(context, drawableNormal));
    }

    public static void setText(TextView textView, String msg) {
        // A null view or a null or empty message leaves the current text as it is; otherwise msg
        // is parsed as HTML, so tags such as <b> show as styling rather than as text.
        if (textView != null && !TextUtils.isEmpty(msg)) {
            textView.setText(Html.fromHtml(msg));
        }
    }

    public static boolean isViewEmpty(View view) {
        return view == null;
    }

    public static boolean getViewIsExist(View view) {
        return !isViewEmpty(view);
    }

    public static void dissmissDialog(ShareAlerDialog dialog) {
        // Only a non-null dialog that is showing is cancelled, so calling this again after it has
        // closed does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
