package com.aldano.game.future.match.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.utils.logic.UserManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a phone's screen: lists are scrolled to their rows
@Config(qualifiers = "w360dp-h640dp")
public class SwitchMatchActivityTest {

    /** Each test starts as a new user: the login the test before left in the app's singletons, which outlive a test here, is cleared. */
    @Before
    public void loggedOut() {
        UserManager.ins().saveUserInfo(null);
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    /** The programme channel's screen that the TV page's channel title opens. */
    private static Activity tvChannel(MainActivity main) throws Exception {
        Screens.tap(Screens.waitFor(() -> Screens.find(main.getWindow().getDecorView(), "风云节目")));
        Screens.frames(main.getWindow().getDecorView(), 1000);
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "电竞风云")));
        return Screens.follow(main);
    }

    /** The video's screen that a tap on its row in the channel's list opens, once the video's details are there. */
    private static SwitchMatchActivity open(Activity channel, String title) throws Exception {
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(channel.getWindow().getDecorView(), title)));
        SwitchMatchActivity a = Screens.follow(channel);
        Screens.waitFor(() -> Screens.texts(a).contains(title));
        return a;
    }

    /** Writes the comment in the video's input and sends it, then waits for it at the top of the comments. */
    private static void post(SwitchMatchActivity a, String text) throws Exception {
        Thread.sleep(600);
        Screens.tap(a, R.id.rl_input_touch);
        View input = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        ((EditText) input.findViewById(R.id.et_pop_input)).setText(text);
        Screens.tap(input.findViewById(R.id.ib_pop_send));
        Screens.waitFor(() -> comment(a, text));
    }

    /** The comment's row, as the user finds it: from the top of the video's list down, a screen at a time. */
    private static View comment(SwitchMatchActivity a, String text) {
        RecyclerView list = a.findViewById(R.id.recycler);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.scrollToRow(list, text);
    }

    /** A video with more comments than a page: the user posts them, and opens the video again. */
    private static SwitchMatchActivity withManyComments(String prefix, int count) throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        Activity channel = tvChannel(main);
        SwitchMatchActivity a = open(channel, "精彩集锦 第3期");
        for (int i = 1; i <= count; i++) {
            post(a, prefix + i);
        }
        a.finish();
        SwitchMatchActivity again = open(channel, "精彩集锦 第3期");
        Screens.waitFor(() -> comment(again, prefix + count));
        return again;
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
}
