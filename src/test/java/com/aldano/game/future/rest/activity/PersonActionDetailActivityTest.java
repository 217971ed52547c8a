package com.aldano.game.future.rest.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.usercenter.fragment.BlackListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a phone's screen
@Config(qualifiers = "w360dp-h640dp")
public class PersonActionDetailActivityTest {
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

    /** The screen the app has just started. */
    private <T extends Activity> T opened(Class<T> screen) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void authorsPageShowsHisWorksByKind() throws Exception {
        Screens.logIn("13800000004", "passer111");
        PersonActionDetailActivity.start(host, "峡谷主播", "10000002");
        PersonActionDetailActivity a = opened(PersonActionDetailActivity.class);
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("峡谷主播", "视频(3)", "精彩集锦 第3期")));
        // the bar's ⋯ over the header blacks the author, and the user's blacklist holds him
        Screens.tap(a, R.id.ib_more);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(Screens.find(menu, "拉黑该作者"));
        Screens.waitFor(() -> ShadowToast.showedToast("拉黑成功"));
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        Screens.waitFor(() -> Screens.row(black.getWindow().getDecorView(), "峡谷主播"));

        // an author with twelve works: swiping up the list, the header scrolls away, and the last work shows whole and opens
        PersonActionDetailActivity.start(host, "资讯编辑", "10000003");
        PersonActionDetailActivity editor = opened(PersonActionDetailActivity.class);
        RecyclerView list = Screens.waitFor(() -> {
            RecyclerView works = editor.findViewById(R.id.rv_community);
            return works != null && works.getChildCount() > 0 && !editor.findViewById(R.id.loading_rel).isShown() ? works : null;
        });
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) swipeUp(editor.getWindow().getDecorView());
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        Rect shown = new Rect();
        assertTrue("the last work is not whole", last != null && last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
        String title = Screens.texts(last).get(0);
        Screens.tap(last);
        GameInformationDetailActivity article = Screens.follow(editor);
        WebView web = article.findViewById(R.id.contentWebView);
        String page = Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        Screens.waitFor(() -> Screens.texts(article).contains(title));
    }

    /** A news from the feed, and its author's page from the author's picture beside the name under the article's title. */
    private static PersonActionDetailActivity feedNewsAuthor(MainActivity main) throws Exception {
        Screens.tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "打野路线全攻略")));
        Activity article = Screens.follow(main);
        WebView web = article.findViewById(R.id.contentWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl()));
        Screens.waitFor(() -> Screens.texts(article).contains("打野路线全攻略"));
        // the screens' double-click guards read the wall clock, and a user takes longer than they between taps
        Thread.sleep(600);
        Screens.tap(article.findViewById(R.id.rl_title_root).findViewById(R.id.iv_avatar));
        return Screens.follow(article);
    }

    @Test
    public void loggedOutTheMoreButtonAsksForALoginAndOffersNoAccountActions() throws Exception {
        PersonActionDetailActivity page = feedNewsAuthor(Screens.launch());
        Screens.waitFor(() -> Screens.texts(page).contains("资讯编辑"));
        Thread.sleep(600);
        // the bar's ⋯ opens the login, and the report and blacklist menu stays closed
        Screens.tap(page, R.id.ib_more);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the menu is shown", menu == null || !menu.isShowing());
        // the guards' last tap is remembered across tests: the next test's first tap comes later, as a user's would
        Thread.sleep(600);
    }

    /** A finger's swipe up the window, from 7/8 to 1/4 of its height, held still before it lifts so the list does not fling. */
    private static void swipeUp(View root) {
        float x = root.getWidth() / 2f, from = root.getHeight() * 7 / 8f, to = root.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        long up = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_MOVE, x, to, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownWorksAreListedByState() {
        Screens.logIn("13800000002", "anchor888");
        ProductManagerActivity.start(host, "10000002");
        ProductManagerActivity a = opened(ProductManagerActivity.class);
        // the oldest work is further down the list
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("全部", "已发布", "已撤回"))
                && Screens.scrollToRow(a.getWindow().getDecorView(), "精彩集锦 第1期") != null);
    }

    @Test
    public void articlePictureOpensThePreview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInformationDetailActivity.class).putExtra("iid", "2");
        GameInformationDetailActivity article = Robolectric.buildActivity(GameInformationDetailActivity.class, intent).setup().get();
        WebView web = article.findViewById(R.id.contentWebView);
        String page = Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        Screens.waitFor(() -> Screens.texts(article).contains("新版本英雄强度解析"));
        // the host has no web engine: the test taps the page's second picture for it
        Object bridge = shadowOf(web).getJavascriptInterface("JSBridge");
        java.lang.reflect.Method click = bridge.getClass().getMethod("clickImage", String.class);
        click.setAccessible(true);
        click.invoke(bridge, "http://img.cdn.example/news/2b.jpg");

        PicPreviewActivity preview = opened(PicPreviewActivity.class);
        assertTrue(Screens.texts(preview).toString(), Screens.texts(preview).contains("2/2"));
    }

    @Test
    public void anAuthorsDynamicShowsHisBadgeAndNotTheUsers() throws Exception {
        // the signed-in user is verified, the author of the feed's news is not, and he has posted a dynamic
        java.lang.reflect.Field field = Server.class.getDeclaredField("store");
        field.setAccessible(true);
        replacement.Store store = (replacement.Store) field.get(server);
        com.google.gson.JsonObject me = store.get("users", "uid", "10000004");
        me.addProperty("idcard_finish", 1);
        com.google.gson.JsonObject dynamic = new com.google.gson.JsonObject();
        dynamic.addProperty("uid", "10000003");
        dynamic.addProperty("title", "赛后复盘到深夜");
        dynamic.addProperty("content", "赛后复盘到深夜");
        dynamic.addProperty("news_type", "3");
        dynamic.addProperty("check_status", "1");
        dynamic.addProperty("release_time", String.valueOf(System.currentTimeMillis() / 1000));
        for (String k : new String[]{"read_count", "comment_count", "share_count", "hit_count", "collect_count"}) dynamic.addProperty(k, "0");
        dynamic.add("pic", new com.google.gson.JsonArray());
        store.add("news", "news_id", dynamic);
        try {
            MainActivity main = Screens.launch();
            Screens.logIn("13800000004", "passer111");
            PersonActionDetailActivity page = feedNewsAuthor(main);
            // its first tab lists his dynamic, under his picture with no badge
            View row = Screens.waitFor(() -> Screens.row(page.getWindow().getDecorView(), "赛后复盘到深夜"));
            assertEquals(View.GONE, row.findViewById(com.cheng.channel.R.id.icon).findViewById(R.id.iv_auth).getVisibility());
            Thread.sleep(600);
        } finally {
            me.addProperty("idcard_finish", 0);
            store.remove("news", n -> n == dynamic);
        }
    }
}
