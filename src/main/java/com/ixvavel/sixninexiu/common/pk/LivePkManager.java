/*
 * Drives the floating PK overlay that is inflated from a ViewStub into a DragLayout. It fills
 * names, scores and the progress bar from PKInfo, counts the remaining time down, slides the
 * detail panel open or closed on taps, and shows a result icon before hiding itself. The countdown
 * runs on a java.util.Timer thread that decrements mPKTotalTime under this object's lock and posts
 * the formatted text to mHandler, so only the handler touches the time view. A round runs from
 * updatePKData (sets inPking, restarts the timer) to showPkResult, which schedules a 10-second
 * hide followed by clearAll. Taps on the opponent or the sponsor button are forwarded to
 * ClickCallBack.
 */
package com.ixvavel.sixninexiu.common.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.PKInfo;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.view.DragLayout;

import java.util.Timer;
import java.util.TimerTask;

public class LivePkManager implements View.OnClickListener {

    private Context mContext;
    private PKInfo mPKInfo;
    private TextView mOwnAnchorNameTv;
    private TextView mOtherAnchorNameTv;
    private TextView mOwnScoreTv;
    private TextView mOtherScoreTv;
    private TextView mPkTimeTv;
    private ProgressBar mPkProgressBar;
    private ImageView mOwnAvatarIv;
    private ImageView mPkArrowToLeftIv;
    private ImageView mPkArrowToRightIv;
    private ImageView mOwnSponsorIv;
    private ImageView mOtherAvatarIv;
    private ImageView mPkResult;
    private ViewStub mPKViewStub;
    private DragLayout mPKLayout;
    private View mOtherAvatarLayout;
    private View mOwnAvatarLayout;
    private View mPkDetailPanelRl;
    private View mPkControlPanelRl;


    private ClickCallBack mClickCallBack;
    private int paneRlWidth;
    /**
     * Starts true, so the first tap on an arrow or the own avatar closes the panel.
     */
    private boolean isPkPancelOpen = true;
    /**
     * Cleared when a panel animation is triggered and set again in its onAnimationEnd, so taps
     * arriving mid-animation are ignored.
     */
    private boolean isAnimationEnd = true;
    /**
     * Updated from the DragLayout border callback; it decides which arrow is shown and is passed
     * to openPKDetailPanelAnimation.
     */
    private boolean isOnLeftBorder = true;
    /**
     * Remaining seconds, written by both the UI thread and the timer thread, and guarded by
     * synchronized on this instance.
     */
    private int mPKTotalTime = 0;
    /**
     * True between updatePKData and showPkResult; showPkLayout reveals the overlay only while this
     * is set.
     */
    private boolean inPking = false;

    private Timer timer;

    private static final int MSG_INIT_VIEW = 0;
    private static final int MSG_UPDATE_TIME = 1;
    /**
     * Created without a Looper argument, so it binds to the looper of the constructing thread; the
     * manager must therefore be built on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted 1.5 s after initView so layout has run; reading the sizes earlier would
                // give 0. The float size adds 14dp on each side of the own-avatar width: a 120 px
                // avatar with 14dp = 42 px gives 204 px.
                case MSG_INIT_VIEW:
                    paneRlWidth = mPkDetailPanelRl.getWidth();
                    int floatWidth = mOwnAvatarLayout.getWidth();
                    int floatHeight = mOwnAvatarLayout.getHeight();
                    mPKLayout.setFloatViewSize(floatWidth + Utils.dip2px(mContext, 14.0f) * 2, floatHeight);
                    break;
                case MSG_UPDATE_TIME:
                    mPkTimeTv.setText((String) msg.obj);
                    break;

            }
        }

    };

    public LivePkManager(Context mContext, ViewStub mPKViewStub) {
        initLivePkManager(mContext, mPKViewStub);
    }

    /**
     * A ViewStub can be inflated only once, so the mPKLayout null check makes repeated calls only
     * update mContext and mPKViewStub. Move type 2 is also the value restored when the panel
     * opens, and 0 is used once it closes.
     */
    public void initLivePkManager(Context mContext, ViewStub mPKViewStub) {
        this.mContext = mContext;
        this.mPKViewStub = mPKViewStub;
        if (mPKLayout == null) {
            mPKViewStub.setLayoutResource(R.layout.ns_live_pk_layout);
            mPKLayout= (DragLayout) mPKViewStub.inflate();
            initView(mPKLayout);
            mPKLayout.setMoveType(2);
            mPKLayout.setIsDrag(true);
            mPKLayout.setFloatViewCallBack(new DragLayout.FloatViewCallBack() {
                @Override
                public void onLeftBorder(boolean isLeft) {
                    isOnLeftBorder = isLeft;
                        resetArrowOrientation(isOnLeftBorder);
                }

                @Override
                public void onOrientationAreaChange(boolean isLeft) {
                }
            });
        }

    }

    /**
     * Valid only after construction has inflated mPKLayout; the value is in pixels.
     */
    public void initPkLayoutPos(int startPosY) {
        mPKLayout.setY(startPosY);
    }

    private void initView(View view) {
        mOwnAnchorNameTv = (TextView) view.findViewById(R.id.tv_own_anchor_name);
        mOtherAnchorNameTv = (TextView) view.findViewById(R.id.tv_other_anchor_name);
        mOwnScoreTv = (TextView) view.findViewById(R.id.tv_own_anchor_score);
        mOtherScoreTv = (TextView) view.findViewById(R.id.tv_other_anchor_score);
        mPkTimeTv = (TextView) view.findViewById(R.id.tv_live_pk_time);
        mPkProgressBar = (ProgressBar) view.findViewById(R.id.sb_live_pk_progressbar);
        mPkResult = (ImageView) view.findViewById(R.id.iv_pk_result);
        mOwnAvatarIv = (ImageView) view.findViewById(R.id.iv_pk_own_avatar);
        mOwnAvatarIv.setOnClickListener(this);
        mOwnSponsorIv = (ImageView) view.findViewById(R.id.iv_pk_own_sponsor);
        mOwnSponsorIv.setOnClickListener(this);
        mPkArrowToLeftIv = (ImageView) view.findViewById(R.id.iv_pk_arrow_to_left);
        mPkArrowToLeftIv.setOnClickListener(this);
        mPkArrowToRightIv = (ImageView) view.findViewById(R.id.iv_pk_arrow_to_right);
        mPkArrowToRightIv.setOnClickListener(this);
        mOtherAvatarIv = (ImageView) view.findViewById(R.id.iv_pk_other_avatar);
        mOtherAvatarLayout = view.findViewById(R.id.ll_pk_other);
        mOtherAvatarLayout.setOnClickListener(this);
        mPkDetailPanelRl = view.findViewById(R.id.rl_pk_detail_panel);
        mPkControlPanelRl = view.findViewById(R.id.rl_pk_control_panel);
        mOwnAvatarLayout = view.findViewById(R.id.ll_pk_own);
        mHandler.sendEmptyMessageDelayed(MSG_INIT_VIEW, 1500);
    }

    /**
     * With user_state 1, the live anchor appears on the own side; otherwise names and icons swap
     * so the opponent takes the own side. The time is reset before startTimer, so the first tick
     * decrements the new duration.
     */
    public void updatePKData(PKInfo pkInfo) {
        inPking = true;
        mPKInfo = pkInfo;
        if (mPKInfo.getUser_state() == 1) {
            mOwnAnchorNameTv.setText(mPKInfo.getLive_name());
            mOtherAnchorNameTv.setText(mPKInfo.getOpponent_name());
            mOwnAvatarIv.setImageResource(R.drawable.live_pk_own_icon);
            mOtherAvatarIv.setImageResource(R.drawable.live_pk_other_icon);
        } else {
            mOwnAnchorNameTv.setText(mPKInfo.getOpponent_name());
            mOtherAnchorNameTv.setText(mPKInfo.getLive_name());
            mOwnAvatarIv.setImageResource(R.drawable.live_pk_other_icon);
            mOtherAvatarIv.setImageResource(R.drawable.live_pk_own_icon);
        }
        resetPKTime(pkInfo.getTimer_num());//PK持续时间，单位秒
        startTimer();
        updatePKProgress(pkInfo);
    }

    /**
     * May run on the timer thread; the lock covers only the write, and the text is applied later
     * on the handler's thread.
     */
    public void resetPKTime(int duration) {
        synchronized (this) {
            mPKTotalTime = duration;
        }
        String time = Utils.formatLivePKTime(duration);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_UPDATE_TIME;
        msg.obj = time;
        mHandler.sendMessage(msg);
    }


    /**
     * per_count is the live side's share. When sides are swapped it is complemented, for example
     * 30 becomes 70, and the two scores swap to match.
     */
    public void updatePKProgress(PKInfo pkInfo) {
        if (pkInfo == null) return;

        if (pkInfo.getUser_state() == 1) {
            setPKData(pkInfo.getPer_count(), pkInfo.getLive_count(), pkInfo.getOpponent_count());
        } else {
            setPKData(100 - pkInfo.getPer_count(), pkInfo.getOpponent_count(), pkInfo.getLive_count());
        }
    }

    /**
     * Clamps the own share to the range 10..90: 5 becomes 10, 95 becomes 90, and 50 stays 50.
     */
    private void setPKData(int own, String ownScore, String otherScore) {
        int offset = 10;
        if (own <= offset) {
            own = offset;
        } else if (own >= (100 - offset)) {
            own = 100 - offset;
        }
        mPkProgressBar.setProgress(own);
        mOwnScoreTv.setText(ownScore);
        mOtherScoreTv.setText(otherScore);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_pk_other) {//点击到方主播头像，展示主播卡片
            // Both of these actions need round data, so taps before the first updatePKData are
            // dropped.
            if (mPKInfo == null) return;
            if (mClickCallBack != null)
                mClickCallBack.onOtherAnchorClick(mPKInfo);
        } else if (v.getId() == R.id.iv_pk_own_sponsor) {//点击赞助按钮
            if (mPKInfo == null) return;
            if (mClickCallBack != null)
                mClickCallBack.onOwnSponsorIvClick(mPKInfo.getUser_state());
        } else if ((v.getId() == R.id.iv_pk_arrow_to_right || v.getId() == R.id.iv_pk_arrow_to_left || v.getId() == R.id.iv_pk_own_avatar)
                && isAnimationEnd) {//点击箭头，展开／收起pk详情面板
            // The open flag flips immediately to the target state, while isAnimationEnd stays
            // false until the animator finishes.
            isAnimationEnd = false;
                if (isPkPancelOpen) {
                    closePKDetailPanelAnimation();
                } else {
                    openPKDetailPanelAnimation(isOnLeftBorder);
                }
                isPkPancelOpen = !isPkPancelOpen;

        }
    }

    /*关闭pk详情面板*/
    public void closePKDetailPanelAnimation() {
        AnimatorSet set = new AnimatorSet();
        // Slides the control panel 500 px left while fading it. set.setDuration(300) applies to
        // every child, so the fade also runs for 300 ms despite its own 100.
        ObjectAnimator translationAni = ObjectAnimator.ofFloat(mPkControlPanelRl, "translationX", 0f, -500f);
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(mPkControlPanelRl, "alpha", 1.0f, 0.0f);
        alphaAni.setDuration(100);
        set.play(translationAni).with(alphaAni);
        set.setDuration(300);
        set.start();
        // Added after start; onAnimationEnd still arrives later on the UI thread, and
        // onAnimationStart does nothing anyway.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationEnd = true;
                // In the closed state the drag layout is touch-limited with move type 0, and an
                // arrow for the current border side is shown again.
                mPKLayout.setTouchLimit(true);
                mPKLayout.setMoveType(0);
                resetArrowOrientation(isOnLeftBorder);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /*打开pk详情面板*/
    public void openPKDetailPanelAnimation(boolean isLeft) {
        // Both arrows are hidden while the panel is open; closing shows one again through
        // resetArrowOrientation.
        mPkArrowToRightIv.setVisibility(View.GONE);
        mPkArrowToLeftIv.setVisibility(View.GONE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(mPkControlPanelRl, "alpha", 0.0f, 1.0f);
        // Slides in from one panel width to the left back to its resting position, matching the
        // fade-in.
        ObjectAnimator translationAni = ObjectAnimator.ofFloat(mPkControlPanelRl, "translationX", -mPkControlPanelRl.getWidth(), 0f);

        alphaAni.setDuration(100);

        if (!isLeft) {
            ObjectAnimator floatAni = ObjectAnimator.ofFloat(mPKLayout, "translationX", 0f, 0f);
            floatAni.setDuration(100);
            set.play(translationAni).with(floatAni);
        }

        set.play(translationAni).with(alphaAni);
        set.setDuration(300);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationEnd = true;
                // Open state: touch limit off and move type 2, the same values used at inflation.
                mPKLayout.setTouchLimit(false);
                mPKLayout.setMoveType(2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Types 0 and 2 place the icon at a quarter of the panel width and type 1 at half; any other
     * value leaves left at 0. With paneRlWidth 400, type 1 gives a margin of 200 px minus 14dp.
     * paneRlWidth stays 0 until MSG_INIT_VIEW has run, and the type also selects the drawable
     * level.
     */
    public void showPkResult(int resultType) {
        int left = 0;
        inPking = false;
        mPkResult.setVisibility(View.VISIBLE);
        // the result type decides the horizontal position of the result icon
        switch (resultType) {
            case 0:
                left = paneRlWidth / 4;
                break;
            case 1:
                left = paneRlWidth / 2;
                break;
            case 2:
                left = paneRlWidth / 4;
                break;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPkResult.getLayoutParams();
        lp.leftMargin = left - Utils.dip2px(mContext, 14.0f);
        mPkResult.setLayoutParams(lp);
        mPkResult.setImageLevel(resultType);
        dismissPkLayout();
    }

    /**
     * The hide is posted to mHandler and is removed only by clearAll; when it runs it hides the
     * layout and then clears the timer and every pending message.
     */
    public void dismissPkLayout() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gonePKLayout();
                clearAll();
            }
        }, 10000);
    }

    /**
     * On the left border the right-pointing arrow shows, and on the right border the left-pointing
     * one.
     */
    private void resetArrowOrientation(boolean isLeft) {
        if (isLeft) {
            mPkArrowToRightIv.setVisibility(View.VISIBLE);
            mPkArrowToLeftIv.setVisibility(View.GONE);
        } else {
            mPkArrowToRightIv.setVisibility(View.GONE);
            mPkArrowToLeftIv.setVisibility(View.VISIBLE);
        }
    }

    public interface ClickCallBack {

        void onOtherAnchorClick(PKInfo pkInfo);

        void onOwnSponsorIvClick(int state);

    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    /**
     * The result icon is hidden on every call, but the overlay is made visible only during a
     * round.
     */
    public void showPkLayout() {
        if (inPking) {
            if (mPKLayout != null)
                if (mPKLayout != null && mPKLayout.getVisibility() != View.VISIBLE) {
                    mPKLayout.setVisibility(View.VISIBLE);
                }
        }
        if (mPkResult != null)
            mPkResult.setVisibility(View.GONE);

    }

    public void gonePKLayout() {
        if (mPKLayout != null && mPKLayout.getVisibility() != View.GONE) {
            mPKLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any previous timer so only one countdown runs. Ticks start after 1 s and repeat
     * every 1 s; from 3 they show 2, 1, 0, and then further ticks change nothing until clearAll.
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (LivePkManager.this) {
                    int remaining = mPKTotalTime - 1;
                    if (remaining >= 0) {
                        resetPKTime(remaining);
                    }
                }
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Removing all handler messages also drops a pending MSG_INIT_VIEW, any queued time text and
     * the 10-second dismiss runnable.
     */
    public void clearAll() {
        if (timer != null) {
            timer.cancel();//将原任务从队列中移除
            timer = null;
        }

        if(mHandler!=null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
