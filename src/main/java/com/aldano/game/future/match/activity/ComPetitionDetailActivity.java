/*
 * Plays a match replay and shows the session's two teams, the score and the viewer count. A video
 * URL passed in the intent starts playback at once, and the session details are then fetched from
 * the server. The server's video URL is used only when the intent gave none, so the player is set
 * up only once. The player is paused, resumed and released along with the activity, and Back first
 * leaves full-screen playback before it closes the screen.
 */
package com.aldano.game.future.match.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.MatchScheduBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.GsonUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 比赛回放：取这一场（session）的信息，显示两队、比分和观看人数，并播放比赛视频。
 * 从列表打开时可直接给出视频地址。
 */
public class ComPetitionDetailActivity extends BaseActivity {
    private static final String TAG = "ComPetitionDetailActivity";
    /**
     * A single shared instance that holds the start helpers, so callers write
     * ComPetitionDetailActivity.Companion.start(...).
     */
    public static final Companion Companion = new Companion();
    private SampleCoverVideo detailPlayer;
    private String videoUrl;

    public static class Companion {

        public void start(Context context, String scheduleId, String sessionId) {
            start(context, scheduleId, sessionId, null, null, false);
        }

        /**
         * The schedule id, session id and video URL travel as extras; a null URL makes the screen
         * wait for the server's URL. A context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK, or startActivity will not launch the screen.
         */
        public void start(Context context, String scheduleId, String sessionId, String videoUrl, String quality, boolean continuePlay) {
            Intent intent = new Intent(context, ComPetitionDetailActivity.class);
            intent.putExtra("schedule_id", scheduleId);
            intent.putExtra("session_id", sessionId);
            intent.putExtra("video_url", videoUrl);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        /**
         * 打开一场比赛的回放，replayId 是回放的场次
         */
        public void startActivity(Context context, String scheduleId, String replayId) {
            start(context, scheduleId, replayId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_competition_detail;
    }

    @Override
    public void initView() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        detailPlayer = (SampleCoverVideo) findViewById(R.id.detail_player);
        detailPlayer.setVideoType("VIDEO_COMPETITION");
    }

    @Override
    public void initData() {
        // Kept in a field so that showSession can tell whether playback already started from the
        // intent.
        videoUrl = getIntent().getStringExtra("video_url");
        String sessionId = getIntent().getStringExtra("session_id");
        if (!TextUtils.isEmpty(videoUrl)) {
            play(videoUrl);
        }
        // The details are requested even when a URL was given, because the team names, score and
        // viewer count come only from this response.
        API_Match.ins().getMatchParticulars(TAG, sessionId, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String responseString, int errCode, String errMsg, int requestCode, boolean fromCache) {
                // Only status 200 is used, and not once the activity is finishing, so a closing
                // screen's views are left alone.
                if (errCode == 200 && !isFinishing()) {
                    MatchScheduBean bean = GsonUtils.json2Bean(responseString, MatchScheduBean.class);
                    if (bean != null) {
                        showSession(bean);
                    }
                }
                return false;
            }
        });
    }

    private void showSession(MatchScheduBean bean) {
        ((TextView) findViewById(R.id.tv_left_name)).setText(bean.getLeft_name());
        ((TextView) findViewById(R.id.tv_right_name)).setText(bean.getRight_name());
        ((TextView) findViewById(R.id.tv_score)).setText(bean.getLeft_score() + " : " + bean.getRight_score());
        ((TextView) findViewById(R.id.tv_watching)).setText(bean.getWatching() + "人观看");
        BitmapLoader.ins().loadImage(this, bean.getLeft_pic(), (ImageView) findViewById(R.id.iv_left_pic));
        BitmapLoader.ins().loadImage(this, bean.getRight_pic(), (ImageView) findViewById(R.id.iv_right_pic));
        // Falls back to the server's video only when the intent had none; otherwise the video that
        // is already playing would be set up again.
        if (TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(bean.getVideo_url())) {
            videoUrl = bean.getVideo_url();
            play(videoUrl);
        }
    }

    private void play(String url) {
        detailPlayer.setUp(url, true, "");
        detailPlayer.startPlayLogic();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // While playback is full screen this returns true and only leaves full screen, so the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses whichever player getCurrentPlayer returns while the activity is hidden; onResume
        // resumes the same one.
        detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared GSYVideoManager after the activity itself is
        // destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
