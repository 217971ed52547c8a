/*
 * Binds one row of a programme timeline, choosing its look by comparing the current time in
 * seconds with the programme's play_time and end_time. Before the start, the row is drawn in the
 * normal color and shows a 预约 button. That button asks for calendar read and write permission,
 * then inserts a calendar event spanning the programme. Strictly between start and end, the row is
 * red and the button only shows a toast. At any other time the row is drawn in the normal color
 * and the button is hidden.
 */
package com.aldano.game.future.match.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.video.holder.BaseFeedHolder;
import com.aldano.game.server.entry.MatchProgrammeListBean;
import com.aldano.game.utils.CalendarNotificationUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.permission.OnPermissionListener;
import com.aldano.game.utils.permission.PermissionUtil;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.shape.RoundTextView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

public class ProgramItemViewHolder extends BaseFeedHolder {

    public static final String TAG = "ProgramItemViewHolder";
    private GSYVideoHelper.GSYVideoHelperBuilder videoBuilder;
    protected Context context = null;
    View lineView;
    RoundTextView circleView;
    TextView timeView;
    TextView titleView;
    TextView descView;
    RoundTextView stateView;
    private int normalColor = Color.parseColor("#333333");
    private int liveColor = Color.parseColor("#FF2727");
    /**
     * Both calendar permissions are requested together, because the event is inserted only when
     * the grant succeeds.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};

    public ProgramItemViewHolder(Context context, View view) {
        super(view);
        this.context = context;

        lineView = view.findViewById(R.id.view_line);
        circleView = (RoundTextView) view.findViewById(R.id.tv_cicle);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_dec);
        stateView = (RoundTextView) view.findViewById(R.id.tv_state);

    }

    public void bind(int position, MatchProgrammeListBean.DataBean data) {
        timeView.setText(TimeUtil.formatMatchSchTimer(data.getPlay_time()));
        titleView.setText(data.getChannel_name());
        descView.setText(data.getProgram_name());
        // Divided by 1000 to get seconds, the same unit as play_time and end_time, which are
        // multiplied by 1000L below for the calendar.
        long currentTime = System.currentTimeMillis() / 1000;
        // Strictly before the start counts as upcoming.
        if (currentTime < data.getPlay_time()) {
            circleView.getDelegate().setBackgroundColor(normalColor);
            timeView.setTextColor(normalColor);
            titleView.setTextColor(normalColor);
            descView.setTextColor(normalColor);
            stateView.setTextColor(normalColor);
            stateView.setText("预约");
            stateView.setVisibility(View.VISIBLE);
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.requestPermission(context, permissions, new OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            CalendarNotificationUtil calendarUtil = new CalendarNotificationUtil(context);
                            // The event title joins the channel name and programme name.
                            // Multiplying by 1000L keeps the conversion to milliseconds in long
                            // arithmetic.
                            boolean result = calendarUtil.insertCalendarEvent(context, "节目提醒:" + data.getChannel_name() + data.getProgram_name(), "电竞头条", data.getPlay_time() * 1000L, data.getEnd_time() * 1000L);
                            // A toast appears only when the insert reports success, and a failed
                            // insert shows nothing.
                            if (result) {
                                ToastUtil.showToast("预约成功，直播前5分钟发送提醒");
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
            });
        } else if (currentTime > data.getPlay_time() && currentTime < data.getEnd_time()) {
            circleView.getDelegate().setBackgroundColor(liveColor);
            timeView.setTextColor(liveColor);
            titleView.setTextColor(liveColor);
            descView.setTextColor(liveColor);
            stateView.setTextColor(liveColor);
            stateView.setText("直播");
            stateView.setVisibility(View.VISIBLE);
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("开发中敬请期待");
                }
            });
        } else {
            circleView.getDelegate().setBackgroundColor(normalColor);
            timeView.setTextColor(normalColor);
            titleView.setTextColor(normalColor);
            descView.setTextColor(normalColor);
            stateView.setTextColor(normalColor);
            stateView.setText("回放");
            // The button is hidden, so the listener below cannot be reached by tapping until a
            // later bind shows the button again.
            stateView.setVisibility(View.GONE);
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("点击按钮");
                }
            });
        }
    }
}
