/*
 * Robolectric tests of the 关注 page of the news home, run against the replacement server on a
 * phone-sized screen. Before each test, start() starts the server. followPage() builds
 * MainActivity, taps the 关注 text found by find(), and draws frames so the page can slide in. The
 * activity's controller is kept in home, so stop() can take the activity down before it stops the
 * server. Each test calls followPage() first, since stop() needs home.
 */
package com.aldano.game.future.follow.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a phone's screen: each tap brings its control into sight first
@Config(qualifiers = "w360dp-h640dp")
public class FollowFeedTest {
    /**
     * Set anew before each test by start() and stopped in stop().
     */
    Server server;
    /**
     * Assigned only in followPage(), so a test that never calls it leaves this unset for stop().
     */
    ActivityController<MainActivity> home;

    @Before
    public void start() throws Exception {
        server = Screens.start();
    }

    @After
    public void stop() {
        // The activity goes through pause, stop and destroy in lifecycle order before the server
        // it talks to is stopped.
        home.pause().stop().destroy();
        server.stop();
    }

    /** The news home, switched to its 关注 page. */
    private MainActivity followPage() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // find() returns null until a shown view carries exactly 关注, so the wait lasts until the
        // tab is on screen.
        Screens.tap(Screens.waitFor(() -> find(main.getWindow().getDecorView(), "关注")));
        // the page slides in as the screen's frames are drawn
        Screens.frames(main.getWindow().getDecorView(), 960);
        return main;
    }

    @Test
    public void followingTheRecommendedAnchorsListsTheirNewsAndANewsOpensItsArticle() throws Exception {
        Screens.logIn("13800000002", "anchor888");
        MainActivity main = followPage();
        View list = Screens.waitFor(() -> main.findViewById(R.id.rv_live));
        // nothing followed yet: the page recommends the other users
        Screens.waitFor(() -> Screens.texts(list).containsAll(Arrays.asList("电竞小王", "资讯编辑", "路人甲", "语音主播")));
        assertFalse(Screens.texts(list).contains("峡谷主播"));

        // the page recommends five at a time: the user follows each batch; once all are followed, the page lists
        // the news of the followed authors
        Screens.waitFor(() -> {
            View all = find(list, "一键关注");
            if (all != null && all.isEnabled()) Screens.tap(all);
            List<String> now = Screens.texts(list);
            return !now.isEmpty() && !now.contains("一键关注");
        });
        List<String> shown = read((RecyclerView) list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全球总决赛八强出炉", "新版本英雄强度解析", "资讯编辑")));
        assertFalse(shown.toString(), shown.contains("一键关注"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ((RecyclerView) list).scrollToPosition(0);
        // Idling the main looper lets the scroll back to the top be laid out before scrollToRow
        // looks for the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = Screens.scrollToRow(list, "全球总决赛八强出炉");
        Screens.tap(row);
        // The queue of started activities was emptied just before the tap, so the next entry is
        // the one this tap started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameInformationDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutThePageAsksForALogin() {
        MainActivity main = followPage();
        View login = Screens.waitFor(() -> main.findViewById(R.id.login_tv));
        assertTrue(login.isShown());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Screens.tap(login);
        // As above, the drained queue makes this the activity started by tapping the login text.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The texts of the list's rows, each row once, as the user reads them from its top, scrolling down a screen at a time. */
    private static List<String> read(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(0);
        // The list is laid out at its top first, so reading starts from row 0 and no earlier row
        // is missed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return Screens.read(list, 0);
    }

    /**
     * Searches depth first, parents before children and children in index order. It returns the
     * first shown TextView whose whole text equals the given text, or null when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
