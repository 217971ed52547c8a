package com.aldano.game.future.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.match.activity.SwitchMatchActivity;
import com.aldano.game.utils.logic.UserManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a phone's screen: lists are scrolled to their rows
@Config(qualifiers = "w360dp-h640dp")
public class SwitchDetailActivityTest {

    /** Each test starts as a new user: the login the test before left in the app's singletons, which outlive a test here, is cleared. */
    @Before
    public void loggedOut() {
        UserManager.ins().saveUserInfo(null);
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    /** The news home's page of that channel. */
    private static void channel(MainActivity main, String name) {
        Screens.tap(Screens.waitFor(() -> Screens.find(main.getWindow().getDecorView(), name)));
        Screens.frames(main.getWindow().getDecorView(), 1000);
    }

    /** The video's screen that a tap on its row in the 游戏视频 channel opens, once its title is shown. */
    private static SwitchDetailActivity open(MainActivity main, String title) throws Exception {
        channel(main, "游戏视频");
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), title)).findViewById(R.id.list_item_rl2));
        SwitchDetailActivity a = Screens.follow(main);
        Screens.waitFor(() -> Screens.texts(a).contains(title));
        return a;
    }

    /** The comment's row, as the user finds it: from the top of the video's list down, a screen at a time. */
    private static View comment(SwitchDetailActivity a, String text) {
        RecyclerView list = a.findViewById(R.id.recycler);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.scrollToRow(list, text);
    }

    @Test
    public void videoOpensWithItsAuthorCommentsAndTheChannelsOtherVideos() throws Exception {
        SwitchDetailActivity a = open(Screens.launch(), "精彩集锦 第1期");
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("峡谷主播", "精彩集锦 第2期", "精彩集锦 第3期")));
        // the comments are under the author and the channel's other videos
        Screens.waitFor(() -> comment(a, "这波操作太秀了"));
    }

    @Test
    public void postedCommentShowsUnderTheVideoAndStaysThere() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        SwitchDetailActivity a = open(main, "精彩集锦 第2期");
        Thread.sleep(600);
        Screens.tap(a, R.id.rl_input_touch);
        View input = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        ((EditText) input.findViewById(R.id.et_pop_input)).setText("集锦剪得好");
        Screens.tap(input.findViewById(R.id.ib_pop_send));
        Screens.waitFor(() -> comment(a, "集锦剪得好"));

        a.finish();
        SwitchDetailActivity again = open(main, "精彩集锦 第2期");
        Screens.waitFor(() -> comment(again, "集锦剪得好"));
    }

    @Test
    public void aCommentStopsAtTwentyCharacters() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        SwitchDetailActivity a = open(main, "精彩集锦 第2期");
        Thread.sleep(600);
        Screens.tap(a, R.id.rl_input_touch);
        View input = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        EditText box = input.findViewById(R.id.et_pop_input);
        Screens.keyIn(box, "赞", 21);
        assertEquals(20, box.length());
        assertEquals("最多输入20个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentingNeedsALogin() throws Exception {
        SwitchDetailActivity a = open(Screens.launch(), "精彩集锦 第1期");
        Thread.sleep(600);
        Screens.tap(a, R.id.rl_input_touch);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.aldano.game.future.login.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void matchVideoOpensWithTheChannelsOtherVideos() throws Exception {
        MainActivity main = Screens.launch();
        channel(main, "风云节目");
        // the programme's channels, then a video of the channel
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "电竞风云")));
        Activity channel = Screens.follow(main);
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(channel.getWindow().getDecorView(), "精彩集锦 第3期")));
        SwitchMatchActivity a = Screens.follow(channel);
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("精彩集锦 第3期", "精彩集锦 第1期", "精彩集锦 第2期")));
        assertTrue(Screens.texts(a).toString(), Screens.texts(a).contains(a.getString(R.string.information_comment_input_hint)));
    }
}
