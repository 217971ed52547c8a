/*
 * A small animated menu for starting either a game live stream or a camera live stream. show opens
 * the 140 by 180 dp popup near the bottom-right of the anchor's window and runs expandAnim.
 * expandAnim slides the two rows up while fading the Activity window and the supplied iv_live
 * image from 1 to 0.5. dismiss is replaced by collapseAnim, which plays the reverse and calls
 * PopupWindow's own dismiss only when the animation ends, so every call to dismiss, including the
 * one after a menu tap, is animated. The context must be an Activity, because backgroundAlpha
 * casts it.
 */
package com.aldano.game.utils.views.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.aldano.esports.R;
import com.aldano.game.utils.views.FilterImageView;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.SimpleAnimationListener;

public class LiveMenuPop extends PopupWindow implements View.OnClickListener {
    private LinearLayout ll_live_game;
    private FilterImageView iv_live_game;
    private LinearLayout ll_live_camera;
    private FilterImageView iv_live_camera;
    private Context mContext;
    private View rootView;
    /**
     * An image owned by the caller; its alpha is animated together with the window dimming.
     */
    private ImageView iv_live;

    public View getRootView() {
        return rootView;
    }

    public interface OnLiveMenuListener{
        void gameLive();
        void cameraLive();
    }
    //监听回调
    private OnLiveMenuListener listener;



    public LiveMenuPop(Context context,ImageView iv_live) {
        super(context);
        this.mContext = context;
        this.iv_live=iv_live;

        setWidth(PhoneUtil.dip2px(context,140));
        setHeight(PhoneUtil.dip2px(context,180));
        //设置可以获得焦点
        setFocusable(true);
        //设置弹窗外可点击
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_live_menu, null);
        setContentView(rootView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        iv_live_game = (FilterImageView) rootView.findViewById(R.id.iv_live_game);
        ll_live_game = (LinearLayout) rootView.findViewById(R.id.ll_live_game);
        iv_live_camera = (FilterImageView) rootView.findViewById(R.id.iv_live_camera);
        ll_live_camera = (LinearLayout) rootView.findViewById(R.id.ll_live_camera);

        ll_live_game.setOnClickListener(this);
        ll_live_camera.setOnClickListener(this);
        iv_live_game.setOnClickListener(this);
        iv_live_camera.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_live_game:
            // The icon and its row trigger the same action, so a tap on either starts a game
            // stream.
            case R.id.ll_live_game://发起游戏直播
                if (listener != null) {
                    listener.gameLive();
                }
                // The listener runs first; the dismiss that follows only starts the collapse
                // animation.
                dismiss();
                break;
            case R.id.iv_live_camera:
            case R.id.ll_live_camera://发起摄像机直播
                if (listener != null) {
                    listener.cameraLive();
                }
                dismiss();
                break;

            default:
                break;
        }

    }

    @Override
    public void dismiss() {
        // Does not call super here; the window stays open until collapseAnim finishes and calls
        // PopupWindow.dismiss itself.
        collapseAnim();
    }

    public void show(View v) {
        if (!isShowing()) {
           // Offset 15 dp in from the right edge; expandAnim runs only on the call that actually
           // opens the popup.
           showAtLocation(v, Gravity.BOTTOM|Gravity.RIGHT, PhoneUtil.dip2px(mContext,15), 0);
            expandAnim();
        }
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole Activity window, not the popup's, so the screen behind
        // the menu fades.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    public void setOnLiveMenuListener(OnLiveMenuListener listener) {
        this.listener = listener;
    }

    public void expandAnim() {
        ll_live_game.setVisibility(View.VISIBLE);
        ll_live_camera.setVisibility(View.VISIBLE);
        // Runs from fully opaque to half opacity and feeds both backgroundAlpha and iv_live on
        // every frame.
        ValueAnimator alphaAnimator=ValueAnimator.ofFloat(1f,0.5f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                backgroundAlpha(alpha);
                iv_live.setAlpha(alpha);
            }
        });
        // A negative translationY moves a row up: the game row ends 30 dp up and the camera row 60
        // dp up, so the two rows spread apart.
        ObjectAnimator animator1=ObjectAnimator.ofFloat(ll_live_game,"translationY",0, PhoneUtil.dip2px(mContext,-30));
        ObjectAnimator animator2=ObjectAnimator.ofFloat(ll_live_camera,"translationY",0,PhoneUtil.dip2px(mContext,-60));
        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // All three animators share the 200 ms duration and the accelerate-decelerate curve.
        animatorSet.playTogether(alphaAnimator,animator1,animator2);
        animatorSet.start();
    }

    public void collapseAnim() {
        ValueAnimator alphaAnimator=ValueAnimator.ofFloat(0.5f,1f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                backgroundAlpha(alpha);
                iv_live.setAlpha(alpha);
            }
        });
        // Starts from the positions expandAnim left and returns both rows to their resting places.
        ObjectAnimator animator1=ObjectAnimator.ofFloat(ll_live_game,"translationY",PhoneUtil.dip2px(mContext,-30),0);
        ObjectAnimator animator2=ObjectAnimator.ofFloat(ll_live_camera,"translationY",PhoneUtil.dip2px(mContext,-60),0);
        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(alphaAnimator,animator1,animator2);
        animatorSet.start();
        // Added after start, which still works because the 200 ms set ends on a later frame.
        animatorSet.addListener(new SimpleAnimationListener(){
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The rows are hidden again, and expandAnim makes them visible before it slides
                // them.
                ll_live_game.setVisibility(View.GONE);
                ll_live_camera.setVisibility(View.GONE);
                // The qualified super call reaches PopupWindow.dismiss; calling the overridden
                // dismiss here would start collapseAnim again instead of closing the window.
                LiveMenuPop.super.dismiss();
            }
        });
    }
}
