package com.aldano.game.future.video.activity;

import android.view.View;

import com.aldano.esports.R;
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
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
