package com.aldano.game.future.video.activity;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.aldano.esports.R;
import com.aldano.esports.start.Host;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.match.activity.ChannelParListActivity;
import com.aldano.game.future.match.activity.SwitchMatchActivity;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a phone's screen: lists are scrolled to their rows
@Config(qualifiers = "w360dp-h640dp")
public class VideoPlayTest {

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    /** The news home, switched to the channel with that title once the channels are there. */
    private static MainActivity channel(String title) throws Exception {
        MainActivity m = Screens.launch();
        Screens.tap(Screens.waitFor(() -> Screens.find(m.getWindow().getDecorView(), title)));
        Screens.frames(m.getWindow().getDecorView(), 1000);
        return m;
    }

    @Test
    public void aVideoPlaysFromItsDetail() throws Exception {
        MainActivity m = channel("游戏视频");
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(m.getWindow().getDecorView(), "精彩集锦 第3期")).findViewById(R.id.list_item_rl2));
        SwitchDetailActivity detail = Screens.follow(m);
        SampleCoverVideo player = detail.findViewById(R.id.detail_player);
        // the stand-in plays once it has the video's address
        Screens.waitFor(() -> GSYVideoManager.instance().listener() == player && GSYVideoManager.instance().isPlaying());
        assertTrue(player.isInPlayingState());
    }

    @Test
    public void theVideoListLeftWithTheAppIsLetGo() throws Exception {
        WeakReference<MainActivity> left = leftWithBack(channel("游戏视频"));
        // the user starts the app again and opens the videos, whose players now take the shared player settings
        MainActivity again = (MainActivity) Host.launch();
        Screens.tap(Screens.waitFor(() -> Screens.find(again.getWindow().getDecorView(), "游戏视频")));
        Screens.frames(again.getWindow().getDecorView(), 1000);
        Screens.waitFor(() -> Screens.scrollToRow(again.getWindow().getDecorView(), "精彩集锦 第1期"));
        assertTrue(Screens.letGo(left));
    }

    /**
     * The channel's page, once its videos show and the user agreed to the privacy terms, left with the back key twice
     * (the first only warns), and taken down as Android does then.
     */
    private static WeakReference<MainActivity> leftWithBack(MainActivity m) {
        Screens.waitFor(() -> Screens.scrollToRow(m.getWindow().getDecorView(), "精彩集锦 第1期"));
        Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        View window = m.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            window.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }
        assertTrue(m.isFinishing());
        // the controller the host started the screen with
        ActivityController<?> page = ReflectionHelpers.getField(shadowOf(m), "controller");
        page.pause().stop().destroy();
        return new WeakReference<>(m);
    }

    @Test
    public void aTvVideosChannelTitleOpensTheChannelsVideos() throws Exception {
        MainActivity m = channel("风云节目");
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(m.getWindow().getDecorView(), "电竞风云")));
        ChannelParListActivity channel = Screens.follow(m);
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(channel.getWindow().getDecorView(), "精彩集锦 第3期")));
        SwitchMatchActivity video = Screens.follow(channel);
        // the video names its TV channel, not its news channel
        Screens.waitFor(() -> Screens.texts(video).containsAll(Arrays.asList("电竞风云", "3视频")));
        Screens.tap(video, R.id.ll_title);
        ChannelParListActivity again = Screens.follow(video);
        assertEquals("1", again.getIntent().getStringExtra("channelid"));
        Screens.waitFor(() -> Screens.texts(again).contains("赛事集锦与节目"));
        // the channel's oldest video is further down its list
        Screens.waitFor(() -> Screens.scrollToRow(again.getWindow().getDecorView(), "精彩集锦 第1期"));
    }

    @Test
    public void theTvPageListsTodaysProgrammes() throws Exception {
        MainActivity m = channel("风云节目");
        View today = (View) Screens.waitFor(() -> Screens.scrollToRow(m.getWindow().getDecorView(), "赛事快讯")).getParent();
        List<String> shown = Screens.texts(today);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("09:00:00", "电竞风云", "赛事快讯", "10:00:00", "精彩集锦")));
        // tomorrow's is on its own day
        assertFalse(shown.toString(), shown.contains("决赛重播"));
    }
}
