package com.ixvavel.sixninexiu.fragment;

import static com.ixvavel.sixninexiu.activity.SdkUploadsTest.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.app.AlertDialog;
import android.content.DialogInterface;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import replacement.Sms;

import java.util.List;

/**
 * The SDK's personal centre as a user reaches it: from the launcher, logged in, the live tab's 我的; its entries open
 * their screens with what the replacement answers: the newcomer's tasks and their claim, the activities, the shop's catalogs and
 * purchases, the user's things, guards, the true-love groups, the stealth card, the service contacts and a home page's
 * album, profile and videos with their gifts.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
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
        Screens.tap(m, R.id.right_layout);
        return Screens.follow(m);
    }

    /** Taps an entry of the screen and starts what it opens. */
    static Activity open(Activity from, int id) throws Exception {
        Thread.sleep(1100);
        Screens.tap(from, id);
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
    public void aFinishedTaskIsClaimedWithThePictureCode() throws Exception {
        Activity centre = centre("13800000001", "secret123");
        Activity tasks = open(centre, R.id.rl_new_account_task);
        shows(tasks, "首次登录");
        tap(tasks, "首次登录", R.id.taskbtn);
        EditText code = Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edittext));
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm);
        code.setText(Sms.pictureCode(Screens.server) + "1");
        Screens.tap(confirm);
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(Sms.pictureCode(Screens.server));
        Screens.tap(confirm);
        Screens.waitFor(() -> "领取奖励成功！".equals(ShadowToast.getTextOfLatestToast()));

        List<String> texts = shows(open(centre, R.id.rl_new_account_task), "首次登录");
        assertTrue(texts.subList(texts.indexOf("首次登录"), texts.indexOf("完善资料")).contains("已领取"));
    }

    @Test
    public void theMessageCentreListsTheRunningAndPastActivities() throws Exception {
        Activity messages = open(centre("13800000004", "passer111"), R.id.layout_message_center);
        Screens.tap(messages, R.id.noti_title_right);
        List<String> texts = shows(messages, "周末狂欢夜");
        assertTrue(texts.indexOf("正在进行") < texts.indexOf("周末狂欢夜"));
        assertTrue(texts.indexOf("往期活动") < texts.indexOf("新春红包雨"));
    }

    @Test
    public void theShopListsItsCarsAndPrettyNumbers() throws Exception {
        Activity shop = open(centre("13800000004", "passer111"), R.id.layout_shop_center);
        shows(shop, "小摩托");
        page(shop, "座驾");
        assertTrue(Screens.texts(shop).contains("普通座驾"));
        page(shop, "靓号");
        View row = Screens.waitFor(() -> Screens.scrollToRow(shop.getWindow().getDecorView(), "888"));
        assertTrue(Screens.scrollToRow(shop.getWindow().getDecorView(), "66666") != null);
        // each length has one number here: its row shows that number and one 购买
        assertEquals(1, java.util.Collections.frequency(Screens.texts(row), "购买"));
    }

    /** Taps the shop's tab with that title and waits for its page to come to the screen. */
    static void page(Activity shop, String title) throws Exception {
        Screens.tap(Screens.find(shop.findViewById(R.id.shop_moretab_indicator), title));
        Screens.frames(shop.getWindow().getDecorView(), 1000);
    }

    /** Taps the button beside the item with that name; returns the window of the dialog opened last. */
    static View tap(Activity shop, String name, int button) throws Exception {
        Thread.sleep(1100);
        View row = Screens.scrollToRow(shop.getWindow().getDecorView(), name);
        Screens.tap(((View) Screens.find(row, name).getParent()).findViewById(button));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aCarBoughtInTheShopIsInMyPropsAndOneTooDearIsRefused() throws Exception {
        Activity centre = centre("13800000001", "secret123");
        Activity shop = open(centre, R.id.layout_shop_center);
        shows(shop, "小摩托");
        page(shop, "座驾");
        Screens.tap(tap(shop, "小摩托", R.id.buy_car).findViewById(R.id.shop_super_buy));
        Screens.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        View dear = tap(shop, "跑车", R.id.buy_car);
        Screens.tap(dear.findViewById(R.id.shop_super_buyyear));
        Screens.tap(dear.findViewById(R.id.shop_super_buy));
        Screens.waitFor(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足，充值后继续"));

        Activity props = open(centre, R.id.layout_myProps);
        List<String> texts = shows(props, "小摩托");
        assertTrue(texts.contains("有效期:30天") && !texts.contains("跑车"));
        assertTrue(texts.contains("啤酒") && texts.contains("5个"));
    }

    @Test
    public void aVipForAFriendIsLookedUpAndPaidFor() throws Exception {
        Activity shop = open(centre("13800000003", "editor666"), R.id.layout_shop_center);
        assertTrue(shows(shop, "黄金VIP特权").contains("50000九币"));
        Screens.tap(shop, R.id.shop_vip_ischecked);
        Screens.type(shop, R.id.shop_vip_friendid, "10000001");
        Screens.tap(shop, R.id.shop_vip_now_open);
        // the friend is found and has no VIP: the purchase to confirm
        assertEquals("50000九币/一个月", ((TextView) inDialog(R.id.shop_vip_money_tv)).getText().toString());
        Screens.tap(inDialog(R.id.confirm));
        // the catalog sells the page's gold VIP, which the editor's 150000 九币 pay for
        Screens.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aVipGivenToAFriendLeavesTheBuyersOwnLevel() throws Exception {
        Activity shop = open(centre("13800000021", "anchor2121"), R.id.layout_shop_center);
        shows(shop, "黄金VIP特权");
        Screens.tap(shop, R.id.rb_shop_vip_white_gold);
        Screens.tap(shop, R.id.shop_vip_ischecked);
        Screens.type(shop, R.id.shop_vip_friendid, "10000005");
        Screens.tap(shop, R.id.shop_vip_now_open);
        Screens.tap(inDialog(R.id.confirm));
        Screens.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // gold for herself, who still has no VIP: the purchase to confirm
        Screens.tap(shop, R.id.rb_shop_vip_gold);
        Screens.tap(shop, R.id.shop_vip_ischecked);
        Screens.tap(shop, R.id.shop_vip_now_open);
        assertEquals("50000九币/一个月", ((TextView) inDialog(R.id.shop_vip_money_tv)).getText().toString());
    }

    @Test
    public void aCarIsRenewedFromMyProps() throws Exception {
        Activity props = open(centre("13800000004", "passer111"), R.id.layout_myProps);
        shows(props, "小摩托");
        Screens.tap(Screens.find(props.getWindow().getDecorView(), "去续费"));
        assertEquals("300", ((TextView) inDialog(R.id.shop_super_buyprice)).getText().toString());
        Screens.tap(inDialog(R.id.shop_super_buy));
        Screens.waitFor(() -> "购买成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRenewalLeftAtYearlyAsksTheMonthlyPriceWhenOpenedAgain() throws Exception {
        Activity props = open(centre("13800000004", "passer111"), R.id.layout_myProps);
        shows(props, "小摩托");
        Screens.tap(Screens.find(props.getWindow().getDecorView(), "去续费"));
        Screens.tap(inDialog(R.id.shop_super_buyyear));
        assertEquals("3600", ((TextView) inDialog(R.id.shop_super_buyprice)).getText().toString());
        // the user touches outside the dialog and opens the renewal again, by the month as it shows
        ShadowDialog.getLatestDialog().onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        Screens.tap(Screens.find(props.getWindow().getDecorView(), "去续费"));
        assertEquals("300", ((TextView) inDialog(R.id.shop_super_buyprice)).getText().toString());
    }

    @Test
    public void aPrettyNumberBoughtLeavesTheShop() throws Exception {
        Activity shop = open(centre("13800000002", "anchor888"), R.id.layout_shop_center);
        long money = NsApp.mUserBase.getMoney();
        shows(shop, "5201");
        page(shop, "靓号");
        Screens.tap(tap(shop, "5201", R.id.shop_super_buybtn).findViewById(R.id.shop_super_buy));
        Screens.waitFor(() -> "购买靓号成功！".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(() -> !Screens.texts(shop).contains("5201"));
        assertEquals(money - 1000, NsApp.mUserBase.getMoney());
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
        Screens.tap(Screens.find(love.getWindow().getDecorView(), "设为代表"));
        shows(love, "取消代表");
    }

    @Test
    public void aStealthCardBoughtFromTheRowHidesTheUserInARoom() throws Exception {
        Activity centre = centre("13800000003", "editor666");
        Thread.sleep(1100);
        Screens.tap(centre, R.id.layout_my_stealth);
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity shop = Screens.follow(centre);
        shows(shop, "隐身卡");
        Screens.frames(shop.getWindow().getDecorView(), 1000); // the shop turns to its 道具 page
        Screens.tap(shop, R.id.invisibility_card_buy);
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitFor(() -> NsApp.mUserBase.getStealthState() == 1); // bought
        // a second card is more than what is left
        Screens.tap(shop, R.id.invisibility_card_buy);
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitFor(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足，充值后继续"));
        View card = Screens.find(main.getWindow().getDecorView(), "峡谷主播");
        while (card.getId() != R.id.item_left && card.getId() != R.id.item_right) card = (View) card.getParent();
        while (shadowOf(main).getNextStartedActivity() != null) ; // a permission request made meanwhile, which the user answers
        Thread.sleep(1100); // the card's double-tap guard reads the wall clock
        Screens.tap(card);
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
        Screens.tap(again, R.id.layout_my_stealth);
        Screens.waitFor(() -> !toggle.getStatus() && NsApp.mUserBase.getStealthState() == 2);
    }

    @Test
    public void theVideoLineTappedAgainStaysChosen() throws Exception {
        Activity settings = open(centre("13800000004", "passer111"), R.id.layout_settings);
        Activity effects = open(settings, R.id.layout_effect);
        Screens.tap(effects, R.id.ll_videolint_02);
        Screens.tap(effects, R.id.ll_videolint_02);
        assertTrue(((CheckBox) effects.findViewById(R.id.spare_line)).isChecked());
        assertFalse(((CheckBox) effects.findViewById(R.id.default_line)).isChecked());
    }

    @Test
    public void theServiceCentreListsItsContacts() throws Exception {
        Activity service = open(centre("13800000004", "passer111"), R.id.layout_personal_service);
        assertTrue(shows(service, "在线客服 800012345").contains("工作日 9:00-18:00"));
    }

    /** Taps the home page's video with that title and starts the video's screen. */
    static Activity video(Activity home, String title) throws Exception {
        Thread.sleep(1100);
        Screens.tap((View) Screens.waitFor(() -> Screens.find(home.getWindow().getDecorView(), title)).getParent());
        return Screens.follow(home);
    }

    @Test
    public void aHomePagesVideoTakesAGiftAndItsDanmaku() throws Exception {
        Activity home = open(centre("13800000002", "anchor888"), R.id.layout_homepage);
        Screens.tap(home, R.id.tab_video_rl);
        Screens.frames(home.getWindow().getDecorView(), 1000);
        Activity video = video(home, "峡谷集锦");
        Screens.waitFor(() -> ((TextView) video.findViewById(R.id.tv_videoinfo_hotNum)).getText().toString().equals("热度：0"));
        Screens.tap(video, R.id.live_chat_gift);
        View gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(gifts.findViewById(R.id.iv_giftGiveing_button)); // the first gift, 鲜花, once
        Screens.waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.tap(((ViewGroup) gifts.findViewById(R.id.giftcontainer)).getChildAt(2)); // 跑车
        Screens.tap(gifts.findViewById(R.id.count_layout));
        Screens.tap(Screens.scrollToRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.chat_list), "10"));
        Screens.tap(gifts.findViewById(R.id.iv_giftGiveing_button));
        Screens.waitFor(() -> "赠送失败：余额不足".equals(ShadowToast.getTextOfLatestToast()));

        // played again, the video shows its heat and the danmaku sent with the gift
        Activity again = video(home, "峡谷集锦");
        Screens.waitFor(() -> ((TextView) again.findViewById(R.id.tv_videoinfo_hotNum)).getText().toString().equals("热度：1"));
        Host.pass(1100); // the player's bars hide; a tap on the video brings them back
        Screens.tap(again, R.id.click_areas);
        Screens.tap(again, R.id.iv_playorstop);
        Screens.tap(again, R.id.iv_playorstop);
        Screens.waitFor(() -> Screens.texts(again.findViewById(R.id.rl_video_danmu)).stream().anyMatch(t -> t.equals("峡谷主播 送出 鲜花 x1，价值 1 九币")));
    }

    @Test
    public void aHomePageShowsTheAlbumAndTheProfile() throws Exception {
        Activity home = open(centre("13800000002", "anchor888"), R.id.layout_homepage);
        List<String> texts = shows(home, "摩羯座");
        assertTrue(texts.contains("唱歌") && texts.contains("峡谷晚风"));
        assertFalse(texts.contains("还没有数据")); // the album holds the photo of a dynamic
    }
}
