/*
 * Runs a once-a-second countdown on a Handler bound to the thread that created this object.
 * startCountDown resets the remaining seconds, shows the view and posts the tick; each tick writes
 * the number, decrements it and reposts itself until it reaches zero, then hides the view and
 * calls the listener. init must come first for anything to be shown, and relese stops the ticks
 * and drops the listener.
 */
package com.ixvavel.sixninexiu.view.game;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;

/**
 * 游戏倒计时：每秒刷新倒计时视图里的剩余秒数，到 0 时隐藏并通知监听者。
 * type 1 为准备开奖，2 为下注。
 */
public class GmCoutDownManager {
    private Handler mHandler = new Handler();
    private View mCountDownView;
    private TextView mCountDownText;
    private CountDownListener mListener;
    private int mRemain;

    public interface CountDownListener {
        void onCountDownEndListener();
    }

    public void init(Context context, View countDownView) {
        mCountDownView = countDownView;
        if (countDownView instanceof TextView) {
            mCountDownText = (TextView) countDownView;
        } else if (countDownView != null) {
            // Without a TextView root, the number goes into the child with id tv_count_down.
            mCountDownText = (TextView) countDownView.findViewById(R.id.tv_count_down);
        }
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    public void startCountDown(int seconds, int type) {
        // Drops any pending tick so a restart never runs two chains at once.
        mHandler.removeCallbacks(mTick);
        mRemain = seconds;
        if (mCountDownView != null) {
            mCountDownView.setVisibility(View.VISIBLE);
        }
        mHandler.post(mTick);
    }

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: startCountDown(3) shows 3, 2 and 1 one second apart, and the end callback
            // runs on the fourth tick, about three seconds after the start; 0 or less ends at
            // once.
            if (mRemain <= 0) {
                if (mCountDownView != null) {
                    mCountDownView.setVisibility(View.GONE);
                }
                if (mListener != null) {
                    mListener.onCountDownEndListener();
                }
                return;
            }
            if (mCountDownText != null) {
                mCountDownText.setText(String.valueOf(mRemain));
            }
            mRemain--;
            mHandler.postDelayed(this, 1000);
        }
    };

    public void relese() {
        mHandler.removeCallbacks(mTick);
        mListener = null;
    }
}
