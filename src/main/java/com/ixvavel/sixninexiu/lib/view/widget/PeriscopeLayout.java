/*
 * Spawns heart images that float up from the bottom of this layout, and removes each one when its
 * animation ends. init() loads four heart drawables and builds one LayoutParams that every heart
 * shares, sized from the first drawable. onMeasure() caches the layout size that the flight path
 * needs. Each addHeart() call adds a new ImageView with a random heart, and getAnimator() chains a
 * short fade-and-grow entry with a curved flight from getBezierValueAnimator(). BezierListener
 * moves and fades the view on each frame, and AnimEndListener removes it once the combined set
 * ends.
 */
package com.ixvavel.sixninexiu.lib.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineshow.nineshowsdk.R;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {
    /**
     * Holds the heart images; addHeart() picks one with random.nextInt(4), so the array must hold
     * exactly four entries.
     */
    private Drawable[] drawables;
    private Interpolator line = new LinearInterpolator();
    private Interpolator dce = new DecelerateInterpolator();
    private Interpolator[] interpolators;
    /**
     * A single instance reused for every heart view, sized from the first drawable's intrinsic
     * width and height.
     */
    private LayoutParams layoutParams;
    private int dWidth, dHeight;
    /**
     * The measured height and width stay zero until the first measure pass; the flight start point
     * and the control points read them.
     */
    private int mHeight;
    private int mWidth;
    private Random random = new Random();
    public PeriscopeLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        drawables = new Drawable[4];
        Drawable drawable_1 = getResources().getDrawable(R.drawable.heart1);
        Drawable drawable_2 = getResources().getDrawable(R.drawable.heart2);
        Drawable drawable_3 = getResources().getDrawable(R.drawable.heart3);
        android.graphics.drawable.Drawable drawable_4 = getResources().getDrawable(R.drawable.heart4);
        drawables[0] = drawable_1;
        drawables[1] = drawable_2;
        drawables[2] = drawable_3;
        drawables[3] = drawable_4;
        dHeight = drawable_1.getIntrinsicHeight();
        dWidth = drawable_1.getIntrinsicWidth();
        layoutParams = new LayoutParams(dWidth, dHeight);
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        interpolators = new Interpolator[]{line, dce};
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * Each call adds one view, which stays a child until its animation set ends, so rapid calls
     * stack several hearts at once.
     */
    public void addHeart() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawables[random.nextInt(4)]);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        Animator set = getAnimator(imageView);
        set.addListener(new AnimEndListener(imageView));
        set.start();
    }

    private Animator getAnimator(View target) {
        AnimatorSet enter = getEnterAnimtor(target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        final AnimatorSet finalSet = new AnimatorSet();
        // When the 3000 ms flight ends, cancelling the whole set stops any child still running and
        // ends the set, which lets AnimEndListener remove the view.
        bezierValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finalSet.cancel();
            }
        });
        finalSet.playSequentially(enter);
        finalSet.playSequentially(rotate(target));
        finalSet.playSequentially(enter, bezierValueAnimator);
        finalSet.setInterpolator(line);
        finalSet.setTarget(target);

        return finalSet;
    }

    /**
     * Fades and scales the heart from 20% to full size over 100 ms, with all three properties
     * animating together.
     */
    private AnimatorSet getEnterAnimtor(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.playTogether(alpha, scaleX, scaleY);
        set.setTarget(target);
        return set;
    }

    /**
     * Rocks the view through angles between -40 and 40 degrees, 2500 ms per pass, repeated 100
     * times after the first.
     */
    private ObjectAnimator rotate(View target) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 10f, 20f, 0f, -20f, -40f, 0f, 40f, 0f);
        rotation.setRepeatCount(100);
        rotation.setDuration(2500);
        return rotation;
    }
    /**
     * Builds a flight from the bottom centre to a random x on the top edge over 3000 ms, bent by
     * two random control points. Example: a 400x800 layout and a 60x60 heart give a start of
     * ((400-60)/2, 800-60) = (170, 740) and an end of (any x below getWidth(), 0).
     */
    private ValueAnimator getBezierValueAnimator(View target) {
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF((mWidth - dWidth) / 2, mHeight - dHeight), new PointF(random.nextInt(getWidth()), 0));
        animator.addUpdateListener(new BezierListener(target));
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    // Random control point for the bezier path, kept away from the right edge
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        int xBound;
        if (mWidth < 20) {
            xBound = 0;
        } else {
            xBound = mWidth - 20;
        }
        // x falls in [0, mWidth - 20) and y in [0, mHeight); a width of 400 gives x from 0 to 379.
        pointF.x = random.nextInt((xBound));
        pointF.y = random.nextInt(mHeight);
        return pointF;
    }

    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * Removes the heart view once its animation set ends, so finished hearts do not pile up as
     * children.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
        }
    }


}
