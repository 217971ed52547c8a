package com.aldano.game.future.rest.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.aldano.esports.R;
import com.aldano.esports.start.Host;
import com.aldano.game.Screens;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.utils.logic.UserManager;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a phone's screen: each tap brings its control into sight first
@Config(qualifiers = "w360dp-h640dp")
public class GameInformationDetailActivityTest {

    /** Each test starts as a new user: the login the test before left in the app's singletons, which outlive a test here, is cleared. */
    @Before
    public void loggedOut() {
        UserManager.ins().saveUserInfo(null);
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    /** The article that a tap on its row in the news home's feed opens, once its title is shown. */
    private static GameInformationDetailActivity open(MainActivity main, String title) throws Exception {
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), title)));
        GameInformationDetailActivity a = Screens.follow(main);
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
        Screens.tap(a, id);
    }

    @Test
    public void articleOpensWithItsTextRelatedNewsAndCommentsAndReadingPaysCoins() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000004", "passer111");
        GameInformationDetailActivity a = open(main, "全球总决赛八强出炉");
        // the page is handed the article, text and all
        WebView web = a.findViewById(R.id.contentWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getArticleDetail("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("全球总决赛八强出炉 的正文。"));
        // the related news, then the comments below them, as the user scrolls down to them
        Screens.waitFor(() -> Screens.scrollToRow(a.getWindow().getDecorView(), "打野路线全攻略"));
        Screens.waitFor(() -> Screens.scrollToRow(a.getWindow().getDecorView(), "这场比赛太精彩了"));
        // 15 s of reading pay the reading task, and no less
        Host.pass(10000);
        assertFalse(ShadowToast.showedToast("阅读资讯，获得5金币"));
        Host.pass(6000);
        Screens.waitFor(() -> ShadowToast.showedToast("阅读资讯，获得5金币"));
    }

    @Test
    public void articleResumesImageLoadingOnceItsListComesToRestAndWhenTheUserComesBack() throws Exception {
        MainActivity main = Screens.launch();
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "全球总决赛八强出炉")));
        ActivityController<GameInformationDetailActivity> page = Robolectric.buildActivity(GameInformationDetailActivity.class,
                Screens.waitFor(() -> shadowOf(main).getNextStartedActivity())).setup();
        GameInformationDetailActivity a = page.get();
        // the host has no web engine: once the head view loads its page, the test finishes it
        WebView web = a.findViewById(R.id.contentWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl()));
        RecyclerView list = a.findViewById(R.id.rv_comment);
        Screens.waitFor(() -> Screens.texts(list).contains("打野路线全攻略"));
        // the user drags the list up and lets it go: image loading, paused while the list moves, runs again once it
        // stops (the app pauses and resumes Glide's loader for the activity as an Activity)
        Screens.drag(list);
        Screens.frames(list, 2000);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        assertFalse(Glide.with((Activity) a).isPaused());
        // a user who is not logged in taps the comment box: the login screen opens over the page, and the user comes back
        tap(a, R.id.rl_input_touch);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        page.pause().stop();
        page.restart().start().resume();
        assertFalse(Glide.with((Activity) a).isPaused());
    }

    /** Writes the comment in the article's box and sends it; its row, once the list shows it. */
    private static View post(GameInformationDetailActivity a, String text) {
        tap(a, R.id.rl_input_touch);
        Screens.type(a, R.id.et_input, text);
        tap(a, R.id.btn_send);
        return Screens.waitFor(() -> Screens.scrollToRow(a.getWindow().getDecorView(), text));
    }

    @Test
    public void postedCommentAppearsInTheList() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        GameInformationDetailActivity a = open(main, "打野路线全攻略");
        post(a, "打野思路很清楚");
        assertTrue(ShadowToast.showedToast("发布成功"));

        a.finish();
        GameInformationDetailActivity again = open(main, "打野路线全攻略");
        Screens.waitFor(() -> Screens.scrollToRow(again.getWindow().getDecorView(), "打野思路很清楚"));
    }

    @Test
    public void aReplyStopsAtTwentyCharacters() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        GameInformationDetailActivity a = open(main, "打野路线全攻略");
        View comment = post(a, "回复我一下");
        Thread.sleep(600);
        Screens.tap(comment.findViewById(R.id.tv_reply));
        EditText box = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.et_pop_input));
        Screens.keyIn(box, "赞", 21);
        assertEquals(20, box.length());
        assertEquals("最多输入20个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        GameInformationDetailActivity a = open(main, "打野路线全攻略");
        tap(a, R.id.rl_input_touch);
        tap(a, R.id.btn_send);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.information_comment_input_hint)));
    }

    @Test
    public void relatedNewsXOffersTheReasonsAndBlockingItsAuthorHidesIt() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000004", "passer111");
        GameInformationDetailActivity a = open(main, "全球总决赛八强出炉");
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(a.getWindow().getDecorView(), "打野路线全攻略")).findViewById(R.id.txt_x));
        View pop = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        Screens.waitFor(() -> Screens.texts(pop).containsAll(Arrays.asList("内容质量差", "不感兴趣", "重复推荐")));
        Screens.tap(Screens.find(pop, "拉黑作者"));
        Screens.waitFor(() -> !Screens.texts(a).contains("打野路线全攻略"));
    }

    @Test
    public void relatedNewsReasonsClosedWithBackAreLetGo() throws Exception {
        MainActivity main = Screens.launch();
        Screens.logIn("13800000004", "passer111");
        GameInformationDetailActivity a = open(main, "全球总决赛八强出炉");
        WeakReference<PopupWindow> closed = reasonsClosedWithBack(a, "打野路线全攻略");
        // the host keeps the popup shown last: the user opens the reasons again and closes them, and the ones closed first are let go
        reasonsClosedWithBack(a, "打野路线全攻略");
        assertTrue(Screens.letGo(closed));
    }

    /** The reasons that the related news' × offers, closed with the phone's back key. */
    private static WeakReference<PopupWindow> reasonsClosedWithBack(GameInformationDetailActivity a, String title) {
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(a.getWindow().getDecorView(), title)).findViewById(R.id.txt_x));
        PopupWindow pop = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View window = pop.getContentView().getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        assertFalse(pop.isShowing());
        return new WeakReference<>(pop);
    }

    @Test
    public void articleLeftWithBackIsLetGo() throws Exception {
        assertTrue(Screens.letGo(leftWithBack(Screens.launch(), "全球总决赛八强出炉")));
    }

    /** The article, left with its back button once its related news show, and taken down as Android does then. */
    private static WeakReference<GameInformationDetailActivity> leftWithBack(MainActivity main, String title) throws Exception {
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), title)));
        ActivityController<GameInformationDetailActivity> page = Robolectric.buildActivity(GameInformationDetailActivity.class,
                Screens.waitFor(() -> shadowOf(main).getNextStartedActivity())).setup();
        GameInformationDetailActivity a = page.get();
        WebView web = a.findViewById(R.id.contentWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl()));
        Screens.waitFor(() -> Screens.scrollToRow(a.getWindow().getDecorView(), "打野路线全攻略"));
        tap(a, R.id.ib_back);
        assertTrue(a.isFinishing());
        page.pause().stop().destroy();
        return new WeakReference<>(a);
    }

    @Test
    public void copiedLinkIsTheArticlesSharePageWithItsId() throws Exception {
        GameInformationDetailActivity a = open(Screens.launch(), "全球总决赛八强出炉");
        tap(a, R.id.ib_more);
        PopupWindow first = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // 取消 closes the board, and the page's share opens it again
        Screens.tap(first.getContentView().findViewById(R.id.btn_cancel));
        assertFalse(first.isShowing());
        // the share at the page's foot, beside its comments (the article's head has a share of its own)
        View foot = (View) a.findViewById(R.id.rl_comment).getParent();
        Thread.sleep(600); // no faster than the double-click guard allows, as tap() waits
        Screens.tap(foot.findViewById(R.id.img_share));
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(again != first && again.isShowing());
        View board = again.getContentView();
        Screens.tap(board.findViewById(R.id.rl_lianjie));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.example/sharePage/share_news.html?news_id=1", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
