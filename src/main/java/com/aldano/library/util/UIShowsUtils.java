/*
 * Static helpers for common Android view chores: changing view visibility, checking views for
 * null, loading drawables into image views, setting HTML text, closing dialogs and adding a ripple
 * touch effect. Every visibility overload and the array form hand each view to the single-view
 * showsMeaneger, so its null check and toggle rule apply to all of them. The class holds no state.
 */
package com.aldano.library.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

public class UIShowsUtils {

    /**
     * These values match Android's View.INVISIBLE, View.GONE and View.VISIBLE, so a type other
     * than RANDOM can be passed straight to setVisibility.
     */
    public final static int INVISIBLE = 4;
    public final static int GONE = 8;
    public final static int VISIBLE = 0;
    //不确定状态，可以交替变换
    public final static int RANDOM = 100;

    /**
     * 传入控制类型、view
     *
     * @param view
     * @param type
     */
    public static void showsMeaneger(View view, int type) {
        //View控件存在 且 当前状态不等于操作状态 才改变
        if (view != null && view.getVisibility() != type) {
            // RANDOM is never a real visibility value, so the guard above always lets it through
            // and the view toggles on every call.
            if (type == RANDOM) {
                //InVisible跟GONE都可以显示出来
                if (view.getVisibility() == INVISIBLE || view.getVisibility() == GONE) {
                    view.setVisibility(VISIBLE);
                } else {
                    // A VISIBLE view toggles to INVISIBLE, not GONE, so it keeps its layout space.
                    // For example, a GONE view becomes VISIBLE on one RANDOM call and INVISIBLE on
                    // the next.
                    view.setVisibility(INVISIBLE);
                }
            } else {
                view.setVisibility(type);
            }
        }
    }

    /**
     * Applies the same type to each view in turn, and null views are skipped. The same holds for
     * the overloads below that take three to seven views.
     */
    public static void showsMeaneger(View view1, View view2, int type){
        showsMeaneger(view1,type);
        showsMeaneger(view2,type);
    }
    public static void showsMeaneger(View view1, View view2, View view3, int type){
        showsMeaneger(view1,type);
        showsMeaneger(view2,type);
        showsMeaneger(view3,type);
    }
    public static void showsMeaneger(View view1, View view2, View view3, View view4, int type){
        showsMeaneger(view1,type);
        showsMeaneger(view2,type);
        showsMeaneger(view3,type);
        showsMeaneger(view4,type);
    }
    public static void showsMeaneger(View view1, View view2, View view3, View view4, View view5 , int type){
        showsMeaneger(view1,type);
        showsMeaneger(view2,type);
        showsMeaneger(view3,type);
        showsMeaneger(view4,type);
        showsMeaneger(view5,type);
    }
    public static void showsMeaneger(View view1, View view2, View view3, View view4, View view5 , View view6, int type){
        showsMeaneger(view1,type);
        showsMeaneger(view2,type);
        showsMeaneger(view3,type);
        showsMeaneger(view4,type);
        showsMeaneger(view5,type);
        showsMeaneger(view6,type);
    }
    public static void showsMeaneger(View view1, View view2, View view3, View view4, View view5 , View view6,
                                     View view7, int type){
        showsMeaneger(view1,type);
        showsMeaneger(view2,type);
        showsMeaneger(view3,type);
        showsMeaneger(view4,type);
        showsMeaneger(view5,type);
        showsMeaneger(view6,type);
        showsMeaneger(view7,type);
    }
    /**
     * 判断控件View是否存在
     *
     * @param view
     * @return
     */
    public static boolean getViewIsExist(View view) {
        // The two- and three-view forms below return true only when every argument is non-null.
        return view != null ? true : false;
    }

    public static boolean getViewIsExist(View view1, View view2) {
        return getViewIsExist(view1) && getViewIsExist(view2);
    }

    public static boolean getViewIsExist(View view1, View view2, View view3) {
        return getViewIsExist(view1) && getViewIsExist(view2) && getViewIsExist(view3);
    }

    /**
     * 传入参数控制多view显示或隐藏(数组)
     *
     * @param views
     * @param type
     */
    public static void showsMeaneger(View[] views, int type) {
        // The array itself must be non-null or this loop throws, but null entries are skipped by
        // the single-view method.
        for (int i = 0; i < views.length; i++) {
            showsMeaneger(views[i], type);
        }
    }

    /**
     * 为多个ImageView设置图片资源
     *
     * @param context
     * @param image1
     * @param image2
     * @param res1
     * @param res2
     */
    public static void setImageDrawable(Context context, ImageView image1, ImageView image2, int res1, int res2) {
        // There is no null check here, so each ImageView must be non-null. Each resource id is
        // resolved through the given context.
        image1.setImageDrawable(ContextCompat.getDrawable(context, res1));
        image2.setImageDrawable(ContextCompat.getDrawable(context, res2));
    }

    public static void setImageDrawable(Context context, ImageView image1, ImageView image2, ImageView image3, int res1, int res2, int res3) {
        image1.setImageDrawable(ContextCompat.getDrawable(context, res1));
        image2.setImageDrawable(ContextCompat.getDrawable(context, res2));
        image3.setImageDrawable(ContextCompat.getDrawable(context, res3));
    }

    /**
     * 设置text
     *
     * @param textView
     * @param html
     */
    public static void setText(TextView textView, String html) {
        // A null or empty string leaves the TextView's current text unchanged rather than clearing
        // it.
        if (textView != null && !TextUtils.isEmpty(html)) {
            textView.setText(Html.fromHtml(html));
        }
    }

    /**
     * 关闭弹框
     *
     * @param dialog
     */
    public static void dissmissDialog(Dialog dialog) {
        // The dialog is cancelled only while it is showing, so repeated calls are harmless.
        // Cancelling also fires any cancel listener before the dialog is dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 添加水波纹点击效果
     *
     * @param view
     */
    public static void addRippleEffect(View view) {
        // This wraps the view in a ripple layout that draws the ripple over the view's content at
        // 0.2 alpha and shows a hover effect.
        MaterialRippleLayout.on(view)
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .rippleColor(0x0a000000)
                .rippleHover(true)
                .create();
    }


}
