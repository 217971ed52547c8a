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
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    /** The programme channel's screen that the TV page's channel title opens. */
    private static Activity tvChannel(MainActivity main) throws Exception {
        channel(main, "风云节目");
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "电竞风云")));
        return Screens.follow(main);
    }

    /** The match video's screen that a tap on its row in the channel's list opens, once its title is shown. */
    private static SwitchMatchActivity openMatch(Activity channel, String title) throws Exception {
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(channel.getWindow().getDecorView(), title)));
        SwitchMatchActivity a = Screens.follow(channel);
        Screens.waitFor(() -> Screens.texts(a).contains(title));
        return a;
    }

    /** The video's comment input, which a tap on the box under the video opens. */
    private static View input(Activity a) throws Exception {
        Thread.sleep(600);
        Screens.tap(a, R.id.rl_input_touch);
        return Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
    }

    /** Writes the comment in the video's input and sends it, then waits for it in the comments. */
    private static void post(Activity a, String text) throws Exception {
        View input = input(a);
        ((EditText) input.findViewById(R.id.et_pop_input)).setText(text);
        Screens.tap(input.findViewById(R.id.ib_pop_send));
        Screens.waitFor(() -> comment(a, text));
    }

    /** A match video with more comments than a page: the user posts them, and opens the video again. */
    private static SwitchMatchActivity withManyComments(String prefix, int count) throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        Activity channel = tvChannel(main);
        SwitchMatchActivity a = openMatch(channel, "精彩集锦 第3期");
        for (int i = 1; i <= count; i++) {
            post(a, prefix + i);
        }
        a.finish();
        SwitchMatchActivity again = openMatch(channel, "精彩集锦 第3期");
        Screens.waitFor(() -> comment(again, prefix + count));
        return again;
    }

    /** The comment's row, as the user finds it: from the top of the video's list down, a screen at a time. */
    private static View comment(Activity a, String text) {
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
    public void videoLeftWithBackIsLetGo() throws Exception {
        assertTrue(Screens.letGo(leftWithBack(Screens.launch(), "精彩集锦 第1期")));
    }

    /** The video's screen, left with its back button once the channel's other videos show, and taken down as Android does then. */
    private static WeakReference<SwitchDetailActivity> leftWithBack(MainActivity main, String title) throws Exception {
        channel(main, "游戏视频");
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), title)).findViewById(R.id.list_item_rl2));
        ActivityController<SwitchDetailActivity> page = Robolectric.buildActivity(SwitchDetailActivity.class,
                Screens.waitFor(() -> shadowOf(main).getNextStartedActivity())).setup();
        SwitchDetailActivity a = page.get();
        Screens.waitFor(() -> Screens.texts(a).contains("精彩集锦 第2期"));
        // the user watches it a moment
        Screens.waitFor(() -> GSYVideoManager.instance().listener() == a.findViewById(R.id.detail_player) && GSYVideoManager.instance().isPlaying());
        Thread.sleep(600);
        Screens.tap(a, R.id.ic_back);
        assertTrue(a.isFinishing());
        page.pause().stop().destroy();
        return new WeakReference<>(a);
    }

    @Test
    public void postedCommentShowsUnderTheVideoAndStaysThere() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        SwitchDetailActivity a = open(main, "精彩集锦 第2期");
        post(a, "集锦剪得好");

        a.finish();
        SwitchDetailActivity again = open(main, "精彩集锦 第2期");
        Screens.waitFor(() -> comment(again, "集锦剪得好"));
    }

    @Test
    public void aCommentStopsAtTwentyCharacters() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        SwitchDetailActivity a = open(main, "精彩集锦 第2期");
        EditText box = input(a).findViewById(R.id.et_pop_input);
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
        // the programme's channels, then a video of the channel
        SwitchMatchActivity a = openMatch(tvChannel(Screens.launch()), "精彩集锦 第3期");
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("精彩集锦 第3期", "精彩集锦 第1期", "精彩集锦 第2期")));
        assertTrue(Screens.texts(a).toString(), Screens.texts(a).contains(a.getString(R.string.information_comment_input_hint)));
    }

    @Test
    public void commentsStayWhenTheNextPageCannotBeHad() throws Exception {
        SwitchMatchActivity a = withManyComments("说两句", 20);
        // the network goes before the user reaches the end of the first page
        Screens.server.stop();
        Screens.waitFor(() -> Screens.scrollToRow(a.findViewById(R.id.recycler), "说两句1"));
        assertTrue(Screens.texts(a).contains("加载中..."));
        // the failed page ends the loading, and the comments already there stay listed
        Screens.waitFor(() -> !Screens.texts(a).contains("加载中..."));
        assertTrue(comment(a, "说两句20") != null);
    }

    @Test
    public void olderCommentsStillLoadAfterTheUserComments() throws Exception {
        SwitchMatchActivity a = withManyComments("老评论", 21);
        post(a, "新评论");
        // the oldest is on the second page, which scrolling to the end of the first loads
        Screens.waitFor(() -> Screens.scrollToRow(a.findViewById(R.id.recycler), "老评论1"));
    }

    /** The video's screen, opened from its row in the 游戏视频 channel after the network has gone, so its detail cannot be had. */
    private static SwitchDetailActivity openOffline(MainActivity main, String title) throws Exception {
        channel(main, "游戏视频");
        View row = Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), title));
        Screens.server.stop();
        Screens.tap(row.findViewById(R.id.list_item_rl2));
        SwitchDetailActivity a = Screens.follow(main);
        Thread.sleep(600);
        return a;
    }

    @Test
    public void shareBeforeTheVideoHasLoadedLeavesTheScreenAsItIs() throws Exception {
        SwitchDetailActivity a = openOffline(Screens.launch(), "精彩集锦 第1期");
        Screens.tap(a, R.id.img_share);
        // nothing to share yet: no share board, and the screen stays
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(a.isFinishing());
    }

    @Test
    public void commentInputBeforeTheVideoHasLoadedLeavesTheScreenAsItIs() throws Exception {
        SwitchDetailActivity a = openOffline(Screens.launch(), "精彩集锦 第1期");
        Screens.tap(a, R.id.rl_input_touch);
        // nothing to comment on yet: no input, and the screen stays
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(a.isFinishing());
    }
}
