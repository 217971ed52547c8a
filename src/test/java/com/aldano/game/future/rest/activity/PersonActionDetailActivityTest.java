package com.aldano.game.future.rest.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.aldano.esports.R;
import com.aldano.game.Screens;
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
    public void authorsPageShowsHisWorksByKind() {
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
}
