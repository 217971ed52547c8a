/*
 * Groups stateless view and resource helpers: a visibility test, dimension and drawable lookups,
 * digit-to-drawable mapping for two image sets, slide-in and slide-out animations, screen and
 * navigation bar heights, and GIF loading. Several methods read NsApp.applicationContext or
 * NsApp's screen height, so the application object must be set up before they run. getScreenHeight
 * calls getNavigationBarHeight for the one case where it adjusts NsApp's value.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;

import java.lang.reflect.Field;

public class UIUtils {

    /**
     * 判断View是否可见
     */
    public static boolean isViewVisible(View view) {
        // Only View.VISIBLE counts; INVISIBLE, GONE and null all give false, and the parents'
        // visibility is not checked.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    /**
     * 根据ID获取像素
     *
     * @param context 上下文
     * @param id      尺寸资源ID
     */
    public static int getPixelSize(Context context, int id) {

        // getDimensionPixelSize rounds to whole pixels and keeps any non-zero size at least one
        // pixel.
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * 获取数字drawableid
     */
    public static int getGiftNumDrawableID(int num) {
        // Maps one digit 0–9 to its gift-count image; any other value, such as 12 or -1, falls
        // back to the image for 1, so multi-digit numbers have to be split into digits by the
        // caller.
        int drawableId;
        switch (num) {
            case 0:
                drawableId = R.drawable.live_gift_count_0;
                break;
            case 1:
                drawableId = R.drawable.live_gift_count_1;
                break;
            case 2:
                drawableId = R.drawable.live_gift_count_2;
                break;
            case 3:
                drawableId = R.drawable.live_gift_count_3;
                break;
            case 4:
                drawableId = R.drawable.live_gift_count_4;
                break;
            case 5:
                drawableId = R.drawable.live_gift_count_5;
                break;
            case 6:
                drawableId = R.drawable.live_gift_count_6;
                break;
            case 7:
                drawableId = R.drawable.live_gift_count_7;
                break;
            case 8:
                drawableId = R.drawable.live_gift_count_8;
                break;
            case 9:
                drawableId = R.drawable.live_gift_count_9;
                break;
            default:
                drawableId = R.drawable.live_gift_count_1;
                break;
        }
        return drawableId;
    }

    public static Drawable getDrawableByResId(Context applicationContext, int leave1toN) {
        return applicationContext.getResources().getDrawable(leave1toN);
    }

    /**
     * 从下方出现
     */
    public static void startAnimEnterFromBottom(final View view, float y) {


        // Slides from y back to the resting position over 350 ms. Visibility is set when the
        // animation starts and again when it ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", y, 0);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Making the view visible at the start lets a hidden view be seen for the whole
                // slide; a positive y starts it below its resting place.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(350);
        objectAnimator.start();

    }

    /**
     * 出到底部
     */
    public static void startAnimOutToBottom(final View view, float y) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, y);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel calls onAnimationEnd after onAnimationCancel, so even a
                // cancelled slide ends with the view GONE; the view keeps the offset y, and
                // startAnimEnterFromBottom with the same y brings it back to 0.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(350);
        objectAnimator.start();
    }

    public static int[] getLocationInWindows(View v) {
        // Returns a new array holding x at index 0 and y at index 1 for the view's top-left corner
        // in window coordinates.
        int[] a = new int[2];
        v.getLocationInWindow(a);
        return a;
    }

    public static int getImageResourceId(String srcStr) {
        // Finds a drawable id through reflection from its field name in R.drawable; an unknown
        // name throws inside the try, the stack trace is printed and 0 is returned.
        int ResourceId = 0;
        R.drawable drawable = new R.drawable();
        try {
            Field field = R.drawable.class.getField(srcStr);
            ResourceId = (Integer) field.get(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResourceId;
    }


    /**
     * On Xiaomi devices where the global setting force_fsg_nav_bar is non-zero, the navigation bar
     * height is added, e.g. 2160 + 130 = 2290 px; otherwise, including when the setting is absent
     * and reads as 0, NsApp's value is returned unchanged.
     */
    public static int getScreenHeight(Context context) {
        // force_fsg_nav_bar: 0 为关闭, 1 为开启.
        if (isMiDevices() && Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0)
            return NsApp.getScreenHeight(context) + getNavigationBarHeight();
        else
            return NsApp.getScreenHeight(context);
    }

    private static boolean isMiDevices() {
        // TextUtils.equals compares the whole string exactly, including case.
        return TextUtils.equals("Xiaomi", Build.MANUFACTURER);
    }

    public static int getNavigationBarHeight() {
        Resources resources = com.ixvavel.sixninexiu.application.NsApp.applicationContext.getResources();
        // getIdentifier returns 0 when the framework has no such dimen, and the height is then
        // reported as 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0)
            return resources.getDimensionPixelSize(resourceId);


        return 0;
    }

    public static int getGMCountDownNum(int num) {
        int rid = 0;
        // Digits 0–9 map to their countdown image; any other value falls back to the image for 0,
        // unlike getGiftNumDrawableID, which falls back to 1.
        switch (num) {
            case 0:
                rid = R.drawable.gm_countdown_n_0;
                break;
            case 1:
                rid = R.drawable.gm_countdown_n_1;
                break;
            case 2:
                rid = R.drawable.gm_countdown_n_2;
                break;
            case 3:
                rid = R.drawable.gm_countdown_n_3;
                break;
            case 4:
                rid = R.drawable.gm_countdown_n_4;
                break;
            case 5:
                rid = R.drawable.gm_countdown_n_5;
                break;
            case 6:
                rid = R.drawable.gm_countdown_n_6;
                break;
            case 7:
                rid = R.drawable.gm_countdown_n_7;
                break;
            case 8:
                rid = R.drawable.gm_countdown_n_8;
                break;
            case 9:
                rid = R.drawable.gm_countdown_n_9;
                break;
            default:
                rid = R.drawable.gm_countdown_n_0;
                break;
        }
        return rid;
    }

    public static void nsLoadGif(ImageView imageView,Uri uri){
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than an activity's, and asGif decodes the source as an animated GIF.
        Glide.with(NsApp.applicationContext).asGif().load(uri).into(imageView);
    }
}
