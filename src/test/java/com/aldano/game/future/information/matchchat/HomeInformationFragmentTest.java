package com.aldano.game.future.information.matchchat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.esports.start.Host;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import replacement.Server;
import replacement.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a phone's screen: the user scrolls to the rows below and each tap brings its control into sight first
@Config(qualifiers = "w360dp-h640dp")
public class HomeInformationFragmentTest {
    /** The newest news of the replacement's channel 推荐, first in its feed. */
    static final String NEWEST = "赛事复盘：决胜局关键团战";

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    @Test
    public void newsHomeListsTheChannelsAndTheFeedAndANewsOpensItsArticle() throws Exception {
        MainActivity main = Screens.launch();
        Screens.waitFor(() -> Screens.texts(main).contains(NEWEST));
        List<String> shown = Screens.texts(main);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("关注", "推荐", "英雄联盟", "王者荣耀", "游戏视频", "风云节目")));

        Screens.tap(Screens.row(main.getWindow().getDecorView(), NEWEST));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameInformationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("iid"));
        // the older news further down the feed
        assertTrue(Screens.scrollToRow(main.getWindow().getDecorView(), "版本更新：装备调整一览") != null);
        View row = Screens.scrollToRow(main.getWindow().getDecorView(), "打野路线全攻略");
        assertTrue(row != null);
        // a signed-in user wants no more of it: its × offers the reasons, one a row, and the one tapped takes it off the feed
        Screens.logIn("13800000004", "passer111");
        Screens.tap(row.findViewById(R.id.txt_x));
        PopupWindow pop = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        Screens.tap(Screens.row(pop.getContentView(), "内容太水"));
        Screens.waitFor(() -> !pop.isShowing() && Screens.row(main.getWindow().getDecorView(), "打野路线全攻略") == null);
    }

    @Test
    public void recommendedVideoShowsItsDuration() throws Exception {
        // the server serves 推荐 as a plain channel, so the home shows its recommended page, with a video of 2:05
        java.lang.reflect.Field field = Server.class.getDeclaredField("store");
        field.setAccessible(true);
        Store store = (Store) field.get(Server.start());
        JsonObject recommend = store.get("channels", "id", "35");
        JsonObject video = new JsonObject();
        video.addProperty("channel_id", "35");
        video.addProperty("news_type", "2");
        video.addProperty("title", "推荐的决赛录像");
        video.addProperty("uid", "10000002");
        video.add("pic", new JsonArray());
        video.addProperty("play_url", "http://img.cdn.example/video/1.mp4");
        video.addProperty("duration", "125");
        video.addProperty("release_time", String.valueOf(System.currentTimeMillis() / 1000));
        video.addProperty("check_status", "1");
        // and one more, picked for the top of the page
        JsonObject picked = video.deepCopy();
        picked.addProperty("title", "置顶的决赛录像");
        picked.addProperty("is_top", "1");
        recommend.addProperty("news_type", 0);
        store.add("news", "news_id", video);
        store.add("news", "news_id", picked);
        try {
            MainActivity main = Screens.launch();
            View top = Screens.waitFor(() -> Screens.row(main.findViewById(R.id.topreycle), "置顶的决赛录像"));
            assertEquals("02:05", ((TextView) top.findViewById(R.id.duration)).getText().toString());
            View row = Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "推荐的决赛录像"));
            assertEquals("02:05", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        } finally {
            recommend.addProperty("news_type", 1);
            store.remove("news", n -> n == video || n == picked);
        }
    }

    @Test
    public void reasonsPickedForANewsAreLetGo() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000004", "passer111");
        WeakReference<PopupWindow> closed = reasonPicked(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "打野路线全攻略")));
        // the host keeps the popup shown last: the user picks a reason for another news too, and the first reasons are let go
        reasonPicked(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "版本更新：装备调整一览")));
        assertTrue(Screens.letGo(closed));
    }

    /** The reasons that the row's × offers, closed by the one the user picks. */
    private static WeakReference<PopupWindow> reasonPicked(View row) {
        Screens.tap(row.findViewById(R.id.txt_x));
        PopupWindow pop = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        Screens.tap(Screens.row(pop.getContentView(), "内容太水"));
        Screens.waitFor(() -> !pop.isShowing());
        return new WeakReference<>(pop);
    }

    @Test
    public void pullingTheFeedAndItsEndGiveNoNewsTwice() throws Exception {
        MainActivity main = Screens.launch();
        View feed = (View) Screens.waitFor(() -> Screens.row(main.getWindow().getDecorView(), NEWEST)).getParent();
        View refresh = feed;
        while (!(refresh instanceof PtrFrameLayout)) refresh = (View) refresh.getParent();
        // the user pulls the list down from its top
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 40, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 610, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 610, 0));
        Host.pass(3000);
        List<String> read = Screens.read((RecyclerView) feed, 3000);
        assertEquals(read.toString(), 1, Collections.frequency(read, NEWEST));
        assertEquals(1, Collections.frequency(read, "打野路线全攻略"));
    }

    @Test
    public void aChannelWithSubChannelsShowsTheFirstAndSwitchesToAnother() throws Exception {
        MainActivity main = Screens.launch();
        View home = main.getWindow().getDecorView();
        Screens.tap(Screens.waitFor(() -> Screens.find(home, "电竞解说")));
        // its page slides in and lists the sub-channels over the first one's videos; the third one's come once it is picked
        Screens.waitFor(() -> {
            Screens.frames(home, 16);
            View first = Screens.row(home, "补刀与对线入门");
            return first != null && first.getGlobalVisibleRect(new Rect());
        });
        assertNull(Screens.row(home, "季后赛名场面回放"));
        Screens.tap(Screens.row(home, "赛事回顾"));
        Screens.waitFor(() -> Screens.row(home, "季后赛名场面回放"));
    }

    @Test
    public void programmePageShowsItsChannels() throws Exception {
        MainActivity main = Screens.launch();
        Screens.tap(Screens.waitFor(() -> Screens.find(main.getWindow().getDecorView(), "风云节目")));
        // its head row lists the programme's channels
        View channels = Screens.waitFor(() -> main.findViewById(R.id.recycler_tv));
        Screens.waitFor(() -> Screens.texts(channels).contains("电竞风云"));
    }

    @Test
    public void programmesLiveStreamGoesFullscreen() throws Exception {
        MainActivity main = Screens.launch();
        View home = main.getWindow().getDecorView();
        Screens.tap(Screens.waitFor(() -> Screens.find(home, "风云节目")));
        // its page slides in all the way; its first row plays the live stream by itself, and the user turns it to fullscreen
        View row = (View) Screens.<View>waitFor(() -> {
            Screens.frames(home, 16);
            View channels = main.findViewById(R.id.recycler_tv);
            Rect shown = new Rect();
            return channels != null && channels.getGlobalVisibleRect(shown) && shown.left == 0 ? channels : null;
        }).getParent();
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        View live = row;
        SampleCoverVideo player = Screens.waitFor(() -> player(live));
        // a tap on the video brings up its controls
        Screens.tap(player.getChildAt(0));
        Screens.tap(player.getFullscreenButton());
        // the fullscreen player covers the screen
        Screens.waitFor(() -> main.findViewById(GSYVideoManager.FULLSCREEN_ID));
    }

    @Test
    public void theHomeComesBackWithItsFeedAfterTheSystemEndedTheApp() throws Exception {
        MainActivity main = Screens.launch();
        Screens.waitFor(() -> Screens.texts(main).contains(NEWEST));
        // the user leaves the app: the system keeps the home's state and ends the process
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        android.os.Bundle state = new android.os.Bundle();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnSaveInstanceState(main, state);
        system.callActivityOnDestroy(main);
        com.aldano.library.base.AppStatusManager.getInstance().setAppStatus(-1);
        // back in the app, the system makes the home again from that state; the home sends the user through the splash
        // to a new home, which shows the feed
        android.app.Activity shown = org.robolectric.Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        for (Intent next; (next = Host.waitForNext(shown, 30000)) != null; ) shown = Host.start(next);
        MainActivity home = (MainActivity) shown;
        Screens.waitFor(() -> Screens.texts(home).contains(NEWEST));
    }

    private static SampleCoverVideo player(View v) {
        if (v instanceof SampleCoverVideo) return (SampleCoverVideo) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SampleCoverVideo found = player(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
