/*
 * Header that combines a live video player, a four-column grid of items and a running broadcast
 * timer. onFinishInflate looks up the child views and configures the player, so the other methods
 * expect inflation to have happened. playLive stores the URL and elapsed seconds, starts playback
 * and starts a once-per-second Handler tick that advances elapsedTime and shows the program whose
 * schedule window contains it; stopTimer and resetState end that tick.
 */
package com.aldano.game.future.match.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.match.adapter.MatchTvAdapter;
import com.aldano.game.future.video.player.SampleLiveCoverVideo;
import com.aldano.game.server.entry.MatchTvItem;
import com.aldano.game.server.entry.MatchTvPrograms;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

/**
 * 赛事直播 headerView
 */

public class MatchTvHeaderView extends LinearLayout {

    public static String TAG = "MatchTvHeaderView";
    String currentUrl;
    private SampleLiveCoverVideo videoPlayer;
    private TextView programNameView, timerView;
    private MarqueeTextView marqueeView;
    private WrapRecyclerView recyclerView;
    private MatchTvAdapter adapter;
    private ArrayList<MatchTvItem> items = new ArrayList<>();
    private ArrayList<MatchTvPrograms> programs = new ArrayList<>();
    /**
     * Advanced by one on each timer tick and compared against each program's begin and end stamps.
     */
    long elapsedTime;  //已播放时间,单位:秒
    private final int TIMER_MSG = 1001;

    public MatchTvHeaderView(Context context) {
        super(context);
    }

    /**
     * Each tick schedules the next one 1000 ms later, so the timer keeps running until its message
     * is removed.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER_MSG:
                    elapsedTime++;
                    timerView.setText(TimeUtil.formatMatchSchTimer(elapsedTime));
                    // Bounds are inclusive and the loop does not stop at a match, so with
                    // overlapping entries the last matching program wins; with no match the name
                    // stays as it was.
                    for (int i = 0; i < programs.size(); i++) {
                        if (elapsedTime >= programs.get(i).getBegin_stamp() && elapsedTime <= programs.get(i).getEnd_stamp()) {
                            programNameView.setText(programs.get(i).getName());
                        }
                    }
                    timerHandler.sendEmptyMessageDelayed(TIMER_MSG, 1000);
                    break;
            }
        }
    };

    public MatchTvHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchTvHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timerView = findViewById(R.id.mills);
        programNameView = findViewById(R.id.text1);
        marqueeView = findViewById(com.cheng.channel.R.id.text2);
        videoPlayer = (SampleLiveCoverVideo) findViewById(R.id.tv_video);
        videoPlayer.setVideoType("VIDEO_LIVE_FY");
        videoPlayer.getLayoutParams().width = GameEnvironment.getScreenWidth();
        // 16:9 sizing from the screen width in integer math: a width of 1080 gives a height of
        // 607.
        videoPlayer.getLayoutParams().height = GameEnvironment.getScreenWidth() * 9 / 16;
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setIsTouchWigetFull(false);
        videoPlayer.setPlayTag(TAG);
        videoPlayer.setPlayPosition(0);
        videoPlayer.setShrinkImageRes(R.drawable.ic_video_toembedd);
        videoPlayer.setEnlargeImageRes(R.drawable.ic_video_tofullscreen);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setShowFullAnimation(false);
        recyclerView = findViewById(R.id.recycler_tv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Casts the context to BaseActivity, as startFullscreen also does, so this view must be
        // inflated inside one.
        adapter = new MatchTvAdapter((BaseActivity) getContext(), items);
        recyclerView.setAdapter(adapter);

        //重写全屏按钮的点击事件
        videoPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startFullscreen(videoPlayer);
            }
        });
    }

    private void startFullscreen(StandardGSYVideoPlayer player) {

        player.startWindowFullscreen((BaseActivity) getContext(), true, true);
    }

    public SampleLiveCoverVideo getSampleVideo() {
        return videoPlayer;
    }

    public void setItems(ArrayList<MatchTvItem> items) {
        if (items == null) {
            return;
        }
        // Refills, in place, the list instance handed to the adapter, then notifies it; a null
        // argument leaves the current items.
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void resetState() {
        // Clears the schedule and stops the tick before restoring the default texts and restarting
        // the marquee.
        programs.clear();
        stopTimer();
        programNameView.setText("游戏风云");
        marqueeView.setText("欢迎收看游戏风云高清频道   直播中");
        marqueeView.setRndDuration(3000);
        marqueeView.startScroll();

    }

    public void stopTimer() {
        marqueeView.stopScroll();
        // 1001 is TIMER_MSG, so this cancels the pending tick and the timer stops.
        timerHandler.removeMessages(1001);
    }

    public void setOnitemClickListener(BaseRecyclerAdapter.OnItemClickListener clickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(clickListener);
        }
    }

    public void releasePlayer() {
        videoPlayer.setVideoCover("");
        videoPlayer.release();
    }

    public void playCurrent() {
        // Sets up the URL last stored by playLive again; unlike playLive, it does not call
        // startPlayLogic or touch the timer.
        videoPlayer.setUp(currentUrl, true, "");
        videoPlayer.setVideoCoverTv("");
    }

    public void playLive(String url, String text, long elapse) {

        currentUrl = url;
        // An elapse of 0 keeps the previous elapsedTime, so a later call can resume counting from
        // where it was.
        if (elapse != 0) {
            elapsedTime = elapse;
        }
        // Shows the loading indicator 100 ms later, after the setUp and startPlayLogic calls below
        // have already run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.showLoading();
            }
        }, 100);

        videoPlayer.setUp(url, true, "");
        videoPlayer.setVideoCoverTv(text);
        videoPlayer.startPlayLogic();
        timerView.setText(TimeUtil.formatMatchSchTimer(elapsedTime));
        EventManager.ins().sendEvent(21800, 0, 0, null);
        for (int i = 0; i < programs.size(); i++) {
            if (elapsedTime >= programs.get(i).getBegin_stamp() && elapsedTime <= programs.get(i).getEnd_stamp()) {
                programNameView.setText(programs.get(i).getName());
            }
        }

        // Removing any pending tick first keeps a single tick chain; without it, a second playLive
        // would double the counting speed.
        timerHandler.removeMessages(TIMER_MSG);
        timerHandler.sendEmptyMessageDelayed(TIMER_MSG, 1000);
    }

}
