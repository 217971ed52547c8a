/*
 * Floating overlay menu that fans four image buttons (pause, resume, close, share) out sideways
 * from the screen edge and folds them back again. The host hands it a WindowManager and its
 * LayoutParams, then calls updatePosition to move it, open to show it and close to hide it, while
 * isOpen reports the state. open and close build matching animator sets from the same four dip
 * offsets. isLeft, set by updatePosition, picks whether the buttons slide out from the left edge
 * or in from mScreenWidth. A click on any of the four buttons checks connectivity first and, when
 * online, folds the menu away.
 */
package com.aldano.game.utils.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.FloatManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.SimpleAnimationListener;

/**
 * Must be inflated from XML, since the only constructor takes an AttributeSet and the button
 * fields are bound in onFinishInflate; open, close and onClick all dereference those fields.
 */
public class FloatMenuView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "FloatMenuView";
    /**
     * Window layout params for this overlay. updatePosition writes x and y into them before each
     * updateViewLayout, so both setters must be called before the first updatePosition.
     */
    private WindowManager.LayoutParams menuParams;
    private WindowManager mWindowManager;
    private ImageButton ib_pause;
    private ImageButton ib_resume;
    private ImageButton ib_close;
    private ImageButton ib_share;
    /**
     * Becomes true as soon as open starts, but false only when the close animation ends, so it
     * still reads true during the whole fold-back.
     */
    private boolean isOpen = false;
    /**
     * Which edge the menu hugs. It is set only by updatePosition and read by both open and close,
     * so the two mirror each other only if it is unchanged between them.
     */
    private boolean isLeft = true;
    /**
     * Base translationX for the right-side layout: right-side buttons move between this value and
     * this value minus their dip offset.
     */
    private int mScreenWidth = 0;

    public FloatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置windowManager
     *
     * @param mWindowManager
     */
    public void setWindowManager(WindowManager mWindowManager) {
        this.mWindowManager = mWindowManager;
    }

    /**
     * 设置窗口
     *
     * @param params
     */
    public void setButtonParams(WindowManager.LayoutParams params) {
        this.menuParams = params;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the four buttons by id once the XML children exist; a layout missing any of these
        // ids leaves a null field, and the matching setOnClickListener below throws.
        ib_pause = (ImageButton) findViewById(R.id.ib_pause);
        ib_resume = (ImageButton) findViewById(R.id.ib_resume);
        ib_close = (ImageButton) findViewById(R.id.ib_close);
        ib_share = (ImageButton) findViewById(R.id.ib_share);

        ib_pause.setOnClickListener(this);
        ib_resume.setOnClickListener(this);
        ib_close.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    /**
     * Offline, every click only shows the network toast and returns, so the menu stays open.
     * Online, pause, resume, close and share all just close the menu.
     */
    @Override
    public void onClick(View v) {
        //网络判断
        if (!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        // Ids other than the four buttons fall through with no action; each of the four cases does
        // the same close.
        switch (v.getId()) {
            case R.id.ib_pause:
                close();
                break;
            case R.id.ib_resume:
                close();
                break;
            case R.id.ib_share:
                close();
                break;
            case R.id.ib_close:
                close();
                break;
        }
    }

    /**
     * The x argument is not used: the menu is pinned to x 0 in both the shared FloatManager record
     * and the window params, and only y is kept. The stored isLeft takes effect on the next open
     * or close.
     */
    public void updatePosition(int x, int y, boolean isLeft) {
        this.isLeft = isLeft;
        FloatManager.ins().menuX = 0;
        FloatManager.ins().menuY = y;
        menuParams.x = 0;
        menuParams.y = y;
        // updateViewLayout applies only to a view already added to this WindowManager, so the menu
        // must be attached before it is positioned.
        mWindowManager.updateViewLayout(FloatMenuView.this, menuParams);
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Sets isOpen and visibility at once, before animating, so the buttons are laid out and
     * visible while they fade from alpha 0 to 1.
     */
    public void open() {
        isOpen = true;
        setVisibility(VISIBLE);
        ib_pause.setVisibility(VISIBLE);
        ib_resume.setVisibility(VISIBLE);
        ib_close.setVisibility(VISIBLE);
        ib_share.setVisibility(VISIBLE);
        ObjectAnimator pause_alpha = ObjectAnimator.ofFloat(ib_pause, "alpha", 0, 1);
        pause_alpha.setDuration(300);

        ObjectAnimator resume_alpha = ObjectAnimator.ofFloat(ib_resume, "alpha", 0, 1);
        resume_alpha.setDuration(300);

        ObjectAnimator close_alpha = ObjectAnimator.ofFloat(ib_close, "alpha", 0, 1);
        close_alpha.setDuration(300);

        ObjectAnimator share_alpha = ObjectAnimator.ofFloat(ib_share, "alpha", 0, 1);
        share_alpha.setDuration(300);
        // Left side: each button starts at translationX 0 and slides right by 55, 110, 165 or 220
        // dip, so they line up 55 dip apart. OvershootInterpolator makes each one pass its target
        // and settle back.
        if (isLeft) {
            setGravity(Gravity.LEFT);
            ObjectAnimator pause_translationX = ObjectAnimator.ofFloat(ib_pause, "translationX", 0, PhoneUtil.dipToPixel(55, GameEnvironment.application));
            pause_translationX.setDuration(300);
            pause_translationX.setInterpolator(new OvershootInterpolator());

            ObjectAnimator resume_translationX = ObjectAnimator.ofFloat(ib_resume, "translationX", 0, PhoneUtil.dipToPixel(110, GameEnvironment.application));
            resume_translationX.setDuration(300);
            resume_translationX.setInterpolator(new OvershootInterpolator());

            ObjectAnimator close_translationX = ObjectAnimator.ofFloat(ib_close, "translationX", 0, PhoneUtil.dipToPixel(165, GameEnvironment.application));
            close_translationX.setDuration(300);
            close_translationX.setInterpolator(new OvershootInterpolator());

            ObjectAnimator share_translationX = ObjectAnimator.ofFloat(ib_share, "translationX", 0, PhoneUtil.dipToPixel(220, GameEnvironment.application));
            share_translationX.setDuration(300);
            share_translationX.setInterpolator(new OvershootInterpolator());

            // All eight animators play together for 300 ms, four slides and four fades.
            AnimatorSet set = new AnimatorSet();
            //自由组合动画
            set.play(pause_translationX)
                    .with(resume_translationX)
                    .with(close_translationX)
                    .with(share_translationX)
                    .with(pause_alpha)
                    .with(resume_alpha)
                    .with(close_alpha)
                    .with(share_alpha);
            set.start();
        } else {//悬浮菜单向右走
            // Right side: each button starts at mScreenWidth and slides left by the same dip
            // steps. For example, with mScreenWidth 1080 and 55 dip converting to 165 px, pause
            // moves from 1080 to 915 and share from 1080 to 420.
            setGravity(Gravity.RIGHT);
            ObjectAnimator pause_translationX = ObjectAnimator.ofFloat(ib_pause, "translationX",
                    mScreenWidth, mScreenWidth - PhoneUtil.dipToPixel(55, GameEnvironment.application));
            pause_translationX.setDuration(300);
            pause_translationX.setInterpolator(new OvershootInterpolator());

            ObjectAnimator resume_translationX = ObjectAnimator.ofFloat(ib_resume, "translationX",
                    mScreenWidth, mScreenWidth - PhoneUtil.dipToPixel(110, GameEnvironment.application));
            resume_translationX.setDuration(300);
            resume_translationX.setInterpolator(new OvershootInterpolator());

            ObjectAnimator close_translationX = ObjectAnimator.ofFloat(ib_close, "translationX",
                    mScreenWidth, mScreenWidth - PhoneUtil.dipToPixel(165, GameEnvironment.application));
            close_translationX.setDuration(300);
            close_translationX.setInterpolator(new OvershootInterpolator());

            ObjectAnimator share_translationX = ObjectAnimator.ofFloat(ib_share, "translationX",
                    mScreenWidth, mScreenWidth - PhoneUtil.dipToPixel(220, GameEnvironment.application));
            share_translationX.setDuration(300);
            share_translationX.setInterpolator(new OvershootInterpolator());

            AnimatorSet set = new AnimatorSet();
            //自由组合动画
            set.play(pause_translationX)
                    .with(resume_translationX)
                    .with(close_translationX)
                    .with(share_translationX)
                    .with(pause_alpha)
                    .with(resume_alpha)
                    .with(close_alpha)
                    .with(share_alpha);
            set.start();
        }
    }

    /**
     * Plays open in reverse, without overshoot: each button returns from its offset to 0 on the
     * left, or to mScreenWidth on the right, while fading from alpha 1 to 0. The start values are
     * the fully open positions, not the buttons' current ones.
     */
    public void close() {
        ObjectAnimator pause_alpha = ObjectAnimator.ofFloat(ib_pause, "alpha", 1, 0);
        pause_alpha.setDuration(300);
        ObjectAnimator resume_alpha = ObjectAnimator.ofFloat(ib_resume, "alpha", 1, 0);
        resume_alpha.setDuration(300);
        ObjectAnimator close_alpha = ObjectAnimator.ofFloat(ib_close, "alpha", 1, 0);
        close_alpha.setDuration(300);
        ObjectAnimator share_alpha = ObjectAnimator.ofFloat(ib_share, "alpha", 1, 0);
        share_alpha.setDuration(300);
        if (isLeft) {
            ObjectAnimator pause_translationX = ObjectAnimator.ofFloat(ib_pause, "translationX", PhoneUtil.dipToPixel(55, GameEnvironment.application), 0);
            pause_translationX.setDuration(300);
            ObjectAnimator resume_translationX = ObjectAnimator.ofFloat(ib_resume, "translationX", PhoneUtil.dipToPixel(110, GameEnvironment.application), 0);
            resume_translationX.setDuration(300);
            ObjectAnimator close_translationX = ObjectAnimator.ofFloat(ib_close, "translationX", PhoneUtil.dipToPixel(165, GameEnvironment.application), 0);
            close_translationX.setDuration(300);
            ObjectAnimator share_translationX = ObjectAnimator.ofFloat(ib_share, "translationX", PhoneUtil.dipToPixel(220, GameEnvironment.application), 0);
            share_translationX.setDuration(300);

            AnimatorSet set = new AnimatorSet();
            //自由组合动画
            set.play(pause_translationX)
                    .with(resume_translationX)
                    .with(close_translationX)
                    .with(share_translationX)
                    .with(pause_alpha)
                    .with(resume_alpha)
                    .with(close_alpha)
                    .with(share_alpha);
            set.start();
            // The listener is added after start, and the end callback still arrives on a later
            // frame. Only then do the buttons and the menu become GONE and isOpen clear, so they
            // stay visible while fading.
            set.addListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ib_pause.setVisibility(GONE);
                    ib_resume.setVisibility(GONE);
                    ib_close.setVisibility(GONE);
                    ib_share.setVisibility(GONE);
                    setVisibility(GONE);
                    isOpen = false;
                }
            });
        } else {
            // Mirrors the left branch using isLeft as it stands now, so an updatePosition call
            // between open and close changes which offsets are reversed.
            ObjectAnimator pause_translationX = ObjectAnimator.ofFloat(ib_pause, "translationX", mScreenWidth - PhoneUtil.dipToPixel(55, GameEnvironment.application), mScreenWidth);
            pause_translationX.setDuration(300);
            ObjectAnimator resume_translationX = ObjectAnimator.ofFloat(ib_resume, "translationX", mScreenWidth - PhoneUtil.dipToPixel(110, GameEnvironment.application), mScreenWidth);
            resume_translationX.setDuration(300);
            ObjectAnimator close_translationX = ObjectAnimator.ofFloat(ib_close, "translationX", mScreenWidth - PhoneUtil.dipToPixel(165, GameEnvironment.application), mScreenWidth);
            close_translationX.setDuration(300);
            ObjectAnimator share_translationX = ObjectAnimator.ofFloat(ib_share, "translationX", mScreenWidth - PhoneUtil.dipToPixel(220, GameEnvironment.application), mScreenWidth);
            share_translationX.setDuration(300);

            AnimatorSet set = new AnimatorSet();
            //自由组合动画
            set.play(pause_translationX)
                    .with(resume_translationX)
                    .with(close_translationX)
                    .with(share_translationX)
                    .with(pause_alpha)
                    .with(resume_alpha)
                    .with(close_alpha)
                    .with(share_alpha);
            set.start();
            set.addListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ib_pause.setVisibility(GONE);
                    ib_resume.setVisibility(GONE);
                    ib_close.setVisibility(GONE);
                    ib_share.setVisibility(GONE);
                    setVisibility(GONE);
                    isOpen = false;
                }
            });
        }
    }
}
