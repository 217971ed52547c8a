package com.aldano.game.future.rest.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.aldano.esports.R;
import com.aldano.game.Screens;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the list lays out every item the server sends
@Config(qualifiers = "w360dp-h4000dp")
public class GameInformationDetailActivityTest {
    static Server server;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() throws Exception {
        server = Screens.start();
    }

    /** The article as the feed's click opens it, once its title is shown. */
    private GameInformationDetailActivity open(String newsId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInformationDetailActivity.class).putExtra("iid", newsId);
        GameInformationDetailActivity a = Robolectric.buildActivity(GameInformationDetailActivity.class, intent).setup().get();
        // the host has no web engine: once the head view loads its page, the test finishes it
        WebView web = a.findViewById(R.id.contentWebView);
        String page = Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        Screens.waitFor(() -> Screens.texts(a).contains(title));
        return a;
    }

    /** A user taps no faster than the screen's double-click guard, which reads the wall clock, allows. */
    private static void tap(GameInformationDetailActivity a, int id) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(id).performClick();
    }

    @Test
    public void articleOpensWithItsComments() {
        GameInformationDetailActivity a = open("1", "全球总决赛八强出炉");
        Screens.waitFor(() -> Screens.texts(a).contains("这场比赛太精彩了"));
    }

    @Test
    public void postedCommentAppearsInTheList() {
        Screens.logIn("13800000002", "anchor888");
        GameInformationDetailActivity a = open("4", "打野路线全攻略");
        tap(a, R.id.rl_input_touch);
        Screens.type(a, R.id.et_input, "打野思路很清楚");
        tap(a, R.id.btn_send);
        Screens.waitFor(() -> Screens.texts(a).contains("打野思路很清楚"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        GameInformationDetailActivity again = open("4", "打野路线全攻略");
        Screens.waitFor(() -> Screens.texts(again).contains("打野思路很清楚"));
    }

    @Test
    public void emptyCommentIsNotSent() {
        Screens.logIn("13800000002", "anchor888");
        GameInformationDetailActivity a = open("4", "打野路线全攻略");
        tap(a, R.id.rl_input_touch);
        tap(a, R.id.btn_send);
        assertEquals(a.getString(R.string.information_comment_input_hint), ShadowToast.getTextOfLatestToast());
    }
}
