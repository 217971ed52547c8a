/*
 * Shows the avatars of up to three room users in fixed seats and periodically asks a listener to
 * refresh them. fillDatas stores the list, redraws the seats and schedules message 0 on the
 * handler. When that message fires, the listener is called only while the window has focus;
 * otherwise the timer is just rescheduled. The first delay is about two seconds and later ones
 * about twenty-five, each with random jitter. releaseRes or detaching from the window clears
 * pending messages and drops the handler, after which no refresh is scheduled again.
 */
package com.ixvavel.sixninexiu.view.mblive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.NSLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveAuditoriumView extends FrameLayout {
    public static final long FIRST_REFRESH_TIME = 2 * 1000L;
    public static final long MIN_REFRESH_TIME = 25 * 1000L;

    private View rootView;
    private Context context;
    private ImageView[] auditoriumIvs = new ImageView[3];
    private View mAuditoriumIvParent1, mAuditoriumIvParent2, mAuditoriumIvParent3;
    private List<UserBase> roomUsers = new ArrayList<>();
    /**
     * Seeded with a fixed value, so every instance draws the same jitter sequence.
     */
    private Random mRandom;

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 0 is used, and with no listener nothing is rescheduled here, so
            // the refresh cycle stops.
            if (msg.what == 0 && mRefreshAuditoriumListenter != null) {
                if (hasWindowFocus){
                    mRefreshAuditoriumListenter.onRefresh();
                } else {
                    // Without focus the refresh is skipped and the next one is queued with the
                    // longer delay, because isFirst is already false by then.
                    notifyRefresh();
                }
            }
        }
    };
    boolean isFirst = true;
    boolean hasWindowFocus = false;

    public LiveAuditoriumView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAuditoriumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAuditoriumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_auditorium, this);
        auditoriumIvs[0] = (ImageView) rootView.findViewById(R.id.iv_auditorium_01);
        auditoriumIvs[1] = (ImageView) rootView.findViewById(R.id.iv_auditorium_02);
        auditoriumIvs[2] = (ImageView) rootView.findViewById(R.id.iv_auditorium_03);
        mAuditoriumIvParent1 = rootView.findViewById(R.id.rl_seat_1);
        mAuditoriumIvParent2 = rootView.findViewById(R.id.rl_seat_2);
        mAuditoriumIvParent3 = rootView.findViewById(R.id.rl_seat_3);
        // Stays hidden until fillDatas supplies at least one user.
        setVisibility(INVISIBLE);
        mRandom = new Random(40);
    }



    public void fillDatas(List<UserBase> roomUsers) {
        // A null list keeps the previously stored users, so the view is still redrawn and
        // rescheduled with the old data; a non-null list is kept by reference, not copied.
        if (roomUsers != null) {
            this.roomUsers = roomUsers;
        }
        refreshView();
        notifyRefresh();
    }

    private void notifyRefresh() {
        if (handler == null) return;
        // Clearing the pending message first keeps at most one refresh queued, so repeated calls
        // restart the timer instead of stacking.
        handler.removeMessages(0);
        if (isFirst) {
            // For example, the first call waits 2000 to 2499 ms, and every later call waits 25000
            // to 27999 ms.
            handler.sendEmptyMessageDelayed(0, FIRST_REFRESH_TIME + mRandom.nextInt(500));
            isFirst = false;
        } else {
            handler.sendEmptyMessageDelayed(0, MIN_REFRESH_TIME + mRandom.nextInt(3000));
        }
    }

    public void refreshView() {
        if (mAuditoriumIvParent1 == null || mAuditoriumIvParent2 == null || mAuditoriumIvParent3 == null || auditoriumIvs == null) {
            return;
        }
        // Seats fill in order: with two users, seats 1 and 2 are visible and seat 3 is gone.
        mAuditoriumIvParent1.setVisibility(roomUsers.size() > 0 ? View.VISIBLE : View.GONE);
        mAuditoriumIvParent2.setVisibility(roomUsers.size() > 1 ? View.VISIBLE : View.GONE);
        mAuditoriumIvParent3.setVisibility(roomUsers.size() > 2 ? View.VISIBLE : View.GONE);
        this.setVisibility(roomUsers.size() == 0 ? View.INVISIBLE : View.VISIBLE);
        // Loads only the first min(size, 3) avatars; any further users are ignored.
        for (int i = 0, len = roomUsers.size() < 3 ? roomUsers.size() : 3; i < len; i++) {
            NsApp.displayImage(auditoriumIvs[i], roomUsers.get(i).getHeadimage120());
        }
    }

    private RefreshAuditoriumListenter mRefreshAuditoriumListenter;

    public void setRefreshAuditoriumListenter(RefreshAuditoriumListenter refreshAuditoriumListenter) {
        mRefreshAuditoriumListenter = refreshAuditoriumListenter;
    }

    public void releaseRes() {
        if (handler != null) {
            // Once handler is null, notifyRefresh returns early, so a later fillDatas cannot
            // restart the timer.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        NSLog.e("onDetachedFromWindow");
		if (handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
			// The listener is dropped together with the handler, so the detached view no longer
			// references it.
			mRefreshAuditoriumListenter = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
        NSLog.e("onWindowFocusChanged = " + hasWindowFocus);
        // Read by the handler to choose between firing the listener and rescheduling.
        this.hasWindowFocus = hasWindowFocus;
    }

    public interface RefreshAuditoriumListenter {
        void onRefresh();
    }
}
