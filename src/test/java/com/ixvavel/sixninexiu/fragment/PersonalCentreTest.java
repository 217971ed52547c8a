package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.aldano.esports.start.Host;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.view.MyToggleButton;
import com.nineshow.nineshowsdk.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The SDK's personal centre as a user reaches it: from the launcher, logged in, the live tab's 我的; its entries open
 * their screens with what the replacement answers: the newcomer's tasks, the activities, the shop's catalogs, the user's
 * things, guards, the true-love groups, the stealth card, the service contacts and a home page's album and profile.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h4000dp")
public class PersonalCentreTest {

    @AfterClass
    public static void stop() {
        Screens.server.stop();
    }

    /** From the launcher: logged in, the live tab, its 我的 button. */
    static Activity centre(String mobile, String password) throws Exception {
        NsApp.mUserBase = null; // the SDK's statics outlive a test
        main = Screens.launch();
        Screens.logIn(mobile, password);
        return mine(main);
    }

    /** The main screen that centre started. */
    static MainActivity main;

    /** The live tab's 我的 button, once the SDK holds the user logged in. */
    static Activity mine(MainActivity m) throws Exception {
        Screens.tab(m, "直播");
        Screens.waitFor(() -> NsApp.mUserBase);
        Thread.sleep(1100);
        m.findViewById(R.id.right_layout).performClick();
        return Screens.follow(m);
    }

    /** Taps an entry of the screen and starts what it opens. */
    static Activity open(Activity from, int id) throws Exception {
        Thread.sleep(1100);
        from.findViewById(id).performClick();
        return Screens.follow(from);
    }

    static List<String> shows(Activity a, String text) {
        return Screens.waitFor(() -> Screens.texts(a).contains(text) ? Screens.texts(a) : null);
    }

    @Test
    public void newcomerTasksShowWhatTheUserHasDone() throws Exception {
        Activity tasks = open(centre("13800000004", "passer111"), R.id.rl_new_account_task);
        List<String> texts = shows(tasks, "首次登录");
        assertTrue(texts.subList(texts.indexOf("首次登录"), texts.indexOf("关注主播")).contains("已完成"));
        assertTrue(texts.subList(texts.indexOf("关注主播"), texts.indexOf("送出礼物")).contains("未完成"));
    }

    @Test
    public void theMessageCentreListsTheRunningAndPastActivities() throws Exception {
        Activity messages = open(centre("13800000004", "passer111"), R.id.layout_message_center);
        messages.findViewById(R.id.noti_title_right).performClick();
        List<String> texts = shows(messages, "周末狂欢夜");
        assertTrue(texts.indexOf("正在进行") < texts.indexOf("周末狂欢夜"));
        assertTrue(texts.indexOf("往期活动") < texts.indexOf("新春红包雨"));
    }

    @Test
    public void theShopListsItsCarsAndPrettyNumbers() throws Exception {
        Activity shop = open(centre("13800000004", "passer111"), R.id.layout_shop_center);
        List<String> texts = shows(shop, "小摩托");
        assertTrue(texts.contains("普通座驾"));
        assertTrue(texts.contains("888") && texts.contains("66666"));
    }

    @Test
    public void myPropsShowTheGiftsInStockAndACarBought() throws Exception {
        Activity centre = centre("13800000001", "secret123");
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.liveshow.example/shop/buyCar").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("token=" + NsApp.mUserBase.getToken() + "&gid=101&times=1").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(c.getResponseCode() == 200);
        Activity props = open(centre, R.id.layout_myProps);
        List<String> texts = shows(props, "小摩托");
        assertTrue(texts.contains("有效期:30天"));
        assertTrue(texts.contains("啤酒") && texts.contains("5个"));
    }

    @Test
    public void myNobilityShowsTheAnchorGuarded() throws Exception {
        Activity guards = open(centre("13800000004", "passer111"), R.id.layout_my_noble_center);
        shows(guards, "守护: 峡谷主播");
    }

    @Test
    public void trueLoveListsTheFanGroupAndTheUserRepresentsIt() throws Exception {
        Activity love = open(centre("13800000004", "passer111"), R.id.layout_truelove);
        shows(love, "主播: 峡谷主播");
        Screens.find(love.getWindow().getDecorView(), "设为代表").performClick();
        shows(love, "取消代表");
    }

    @Test
    public void aStealthCardBoughtFromTheRowHidesTheUserInARoom() throws Exception {
        Activity centre = centre("13800000003", "editor666");
        Thread.sleep(1100);
        centre.findViewById(R.id.layout_my_stealth).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity shop = Screens.follow(centre);
        shows(shop, "隐身卡");
        shop.findViewById(R.id.invisibility_card_buy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> NsApp.mUserBase.getStealthState() == 1); // bought
        // a second card is more than what is left
        shop.findViewById(R.id.invisibility_card_buy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足，充值后继续"));
        View card = Screens.find(main.getWindow().getDecorView(), "峡谷主播");
        while (card.getId() != R.id.item_left && card.getId() != R.id.item_right) card = (View) card.getParent();
        while (shadowOf(main).getNextStartedActivity() != null) ; // a permission request made meanwhile, which the user answers
        Thread.sleep(1100); // the card's double-tap guard reads the wall clock
        card.performClick();
        Activity room = Screens.follow(main);
        // the room's chat server marks a hidden user's entry, which the room then does not list
        shows(room, "聊天服务器连接成功");
        Host.pass(3000);
        assertFalse(Screens.texts(room).toString().contains("进入"));
        // back in 我的, the row shows the card's days and turns it off
        Activity again = mine(main);
        shows(again, "有效期：29天");
        MyToggleButton toggle = (MyToggleButton) again.findViewById(R.id.mytogglebutton);
        assertTrue(toggle.getStatus());
        again.findViewById(R.id.layout_my_stealth).performClick();
        Screens.waitFor(() -> !toggle.getStatus() && NsApp.mUserBase.getStealthState() == 2);
    }

    @Test
    public void theServiceCentreListsItsContacts() throws Exception {
        Activity service = open(centre("13800000004", "passer111"), R.id.layout_personal_service);
        assertTrue(shows(service, "在线客服 800012345").contains("工作日 9:00-18:00"));
    }

    @Test
    public void aHomePageShowsTheAlbumAndTheProfile() throws Exception {
        Activity home = open(centre("13800000002", "anchor888"), R.id.layout_homepage);
        List<String> texts = shows(home, "摩羯座");
        assertTrue(texts.contains("唱歌") && texts.contains("峡谷晚风"));
        assertFalse(texts.contains("还没有数据")); // the album holds the photo of a dynamic
    }
}
