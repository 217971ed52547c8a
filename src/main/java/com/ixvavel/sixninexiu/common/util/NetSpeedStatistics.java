/*
 * Shows a small overlay near the top of the window and refreshes it once a second with how many
 * kilobytes this app received in the last second, read from TrafficStats for the app's own uid.
 * The constructor inflates the text view and prepares its window layout. showSpeedView adds the
 * view and starts a Handler loop. removeSpeedView stops the loop and takes the view off the
 * window. currentBytes and lastBytes are shared by the loop and startNetWartch, and each tick
 * moves the current reading into lastBytes before taking a new one.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;

public class NetSpeedStatistics {

    private static final String TAG = "NetSpeedStatistics";
    private Context mContext;
    private TextView mSpeedTv;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager mWindowManager;
    private int uid;
    private boolean isShowFlag = false;
    private long currentBytes = 0;//当前流量
    private long lastBytes = 0;//上次流量


    /**
     * Each message turns the bytes received since the previous tick into KB by integer division,
     * so a 3,000-byte gap shows as 2. It then queues itself again 1000 ms later, so the loop runs
     * until removeSpeedView clears the queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lastBytes = currentBytes;
            currentBytes = TrafficStats.getUidRxBytes(uid);
            mSpeedTv.setText(mContext.getResources().getString(R.string.net_speed, (currentBytes - lastBytes) / 1024));
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public NetSpeedStatistics(Context mContext) {
        this.mContext = mContext;
        isShowFlag = true;
        // The uid of this application scopes the received-byte counter to this app only.
        uid = this.mContext.getApplicationInfo().uid;
        initView();
    }

    public void initView() {
        View view = View.inflate(mContext, R.layout.liveroom_netspeed_layout, null);
        mSpeedTv = (TextView) view.findViewById(R.id.tv_net_speed);
        // Both counters are still zero here, so the first text shows 0.
        mSpeedTv.setText(mContext.getResources().getString(R.string.net_speed, (currentBytes - lastBytes) / 1024));
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The view sits one fifth of the display width from the left edge, for example 216 px on a
        // 1080 px display, and 2 px below the top.
        layoutParams.x = mWindowManager.getDefaultDisplay().getWidth() / 5;
        layoutParams.y = 2;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void showSpeedView() {
        try {
            if (isShowFlag) {
                mWindowManager.addView(mSpeedTv, layoutParams);
            }
            // The counting loop starts whether or not the view was added, so text updates continue
            // even when the flag is false.
            startNetWartch();
        } catch (Exception e) {
        }
    }


    public void removeSpeedView() {
        try {
            // Pending ticks are cleared before the view is removed, so the loop stops even if the
            // removal throws and the exception is swallowed.
            mHandler.removeCallbacksAndMessages(null);
            if (isShowFlag) {
                mWindowManager.removeView(mSpeedTv);
            }
        } catch (Exception e) {
        }
    }


    private void startNetWartch() {
        // Seeding currentBytes here means the immediate first tick measures only the bytes
        // received between these two reads, not the app's whole history.
        lastBytes = currentBytes;
        currentBytes = TrafficStats.getUidRxBytes(uid);
        mHandler.sendEmptyMessage(0);

    }

    /**
     * The flag overrides the constructor's true and decides whether show and remove touch the
     * window manager, so it should hold the same value across a matching show/remove pair.
     */
    public void setIsShowFlag(boolean isFlag) {
        this.isShowFlag = isFlag;
    }

}
