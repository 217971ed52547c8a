package com.aldano.game.future.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.match.activity.SwitchMatchActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the list lays out every item the server sends
@Config(qualifiers = "w360dp-h2000dp")
public class SwitchDetailActivityTest {
    static Server server;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The screen the test starts others from, as the app's screens do. */
    Activity host;

    @Before
    public void start() throws Exception {
        server = Screens.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the app starts for a video, once its title is shown. */
    private <T extends Activity> T open(Class<T> screen, String title) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, next).setup().get();
        Screens.waitFor(() -> Screens.texts(a).contains(title));
        return a;
    }

    @Test
    public void videoOpensWithItsAuthorAndTheChannelsOtherVideos() {
        SwitchDetailActivity.startTActivity(host, "13", true);
        SwitchDetailActivity a = open(SwitchDetailActivity.class, "精彩集锦 第1期");
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("峡谷主播", "精彩集锦 第2期", "精彩集锦 第3期")));
    }

    @Test
    public void postedCommentShowsUnderTheVideoAndStaysThere() throws Exception {
        Screens.logIn("13800000002", "anchor888");
        SwitchDetailActivity.startTActivity(host, "14", true);
        SwitchDetailActivity a = open(SwitchDetailActivity.class, "精彩集锦 第2期");
        Thread.sleep(600);
        a.findViewById(R.id.rl_input_touch).performClick();
        View input = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        ((EditText) input.findViewById(R.id.et_pop_input)).setText("集锦剪得好");
        input.findViewById(R.id.ib_pop_send).performClick();
        Screens.waitFor(() -> Screens.texts(a).contains("集锦剪得好"));

        SwitchDetailActivity.startTActivity(host, "14", true);
        SwitchDetailActivity again = open(SwitchDetailActivity.class, "精彩集锦 第2期");
        Screens.waitFor(() -> Screens.texts(again).contains("集锦剪得好"));
    }

    @Test
    public void commentingNeedsALogin() throws Exception {
        SwitchDetailActivity.startTActivity(host, "13", true);
        SwitchDetailActivity a = open(SwitchDetailActivity.class, "精彩集锦 第1期");
        Thread.sleep(600);
        a.findViewById(R.id.rl_input_touch).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.aldano.game.future.login.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void matchVideoOpensWithTheChannelsOtherVideos() {
        SwitchMatchActivity.startTActivity(host, "15", true);
        SwitchMatchActivity a = open(SwitchMatchActivity.class, "精彩集锦 第3期");
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("精彩集锦 第1期", "精彩集锦 第2期")));
        assertTrue(Screens.texts(a).toString(), Screens.texts(a).contains(a.getString(R.string.information_comment_input_hint)));
    }
}
