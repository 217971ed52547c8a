package com.ixvavel.sixninexiu.fragment;

import static com.aldano.game.future.usercenter.UploadsTest.picture;
import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.game.Screens;
import com.ixvavel.sixninexiu.activity.LiveRoomActivity;
import com.ixvavel.sixninexiu.activity.ReportActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.view.game.CupidView;
import com.nineshow.nineshowsdk.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import replacement.Server;

/**
 * A logged-in user enters the Cupid room (99002) through the SDK's own entry; the room stays open and shows the
 * replacement's room data: its audience count and its people (the user among them), the user's balances and the last
 * rounds. The user chats there and reads the line once. A room is reported with a screenshot's address; a report of a
 * room that does not exist is refused.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class CupidRoomTest {
    static Server server;

    @BeforeClass
    public static void start() throws Exception {
        server = Server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The Cupid room that the app opens for the user. */
    private static LiveRoomActivity enterRoom() {
        assertTrue(Utils.enterCupidRoom(RuntimeEnvironment.getApplication()));
        return Robolectric.buildActivity(LiveRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void cupidRoomOpensWithItsRoomData() throws Exception {
        logIn();
        LiveRoomActivity room = enterRoom();
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.main) instanceof CupidFragment);
        TextView audience = (TextView) room.findViewById(R.id.tab_02);
        assertNotNull(await(() -> audience.getText().toString().startsWith("观众(") ? audience : null));
        assertFalse(room.isFinishing());
        assertEquals("5000", ((TextView) room.findViewById(R.id.tv_coin_value)).getText().toString());

        // the user chats in the room and reads the line once
        chatsAndReadsTheLineOnce(room, "丘比特你好");

        // 观众 lists the people in the room: the user who entered is among them
        Screens.tap(audience);
        Screens.frames(audience, 800);
        View people = ((CupidFragment) room.getSupportFragmentManager().findFragmentById(R.id.main)).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof ZodiacFansFragment).findFirst().get().getView().findViewById(R.id.listview);
        assertNotNull(await(() -> Screens.scrollToRow(people, NsApp.mUserBase.getNickname())));

        // the history button lists the last rounds, newest first: the seeded ones last, as the game server's rounds come after them
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(room, R.id.iv_zodiac_history);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rounds = (ListView) pop.getContentView().findViewById(R.id.zodiac_history_lv);
        int n = rounds.getAdapter().getCount();
        assertTrue(row(rounds, n - 2).startsWith("2026-12-16 20:05"));
        assertTrue(row(rounds, n - 1).startsWith("2026-12-16 20:00") && row(rounds, n - 1).contains("阿波罗"));
    }

    @Test
    public void thePrivateChatTabOpensFromTheAudiencePage() throws Exception {
        logIn();
        LiveRoomActivity room = enterRoom();
        TextView audience = (TextView) room.findViewById(R.id.tab_02);
        assertNotNull(await(() -> audience.getText().toString().startsWith("观众(") ? audience : null));
        // the user looks at the audience, then taps 私聊: the chat page comes back on its private side
        Screens.tap(audience);
        Screens.frames(audience, 800);
        Screens.tap(room, R.id.tab_01);
        Screens.frames(audience, 800);
        assertEquals(0, ((ViewPager) room.findViewById(R.id.moretab_viewPager)).getCurrentItem());
        assertEquals(1, ((ViewPager) room.findViewById(R.id.chat_viewpager)).getCurrentItem());
    }

    @Test
    public void aBetOverTheGameSocketIsAnsweredAndPaidOutAtTheDraw() throws Exception {
        logIn("13800000004", "passer111");
        LiveRoomActivity room = enterRoom();
        CupidView cupid = (CupidView) room.findViewById(R.id.cv_gm_cupid);
        TextView coins = (TextView) room.findViewById(R.id.tv_coin_value);
        // a fresh betting stage, after a draw, so the bet is in before it closes
        Screens.waitFor(() -> cupid.currentStatus == CupidView.GM_STATUS_ACCOUNT);
        Screens.waitFor(() -> cupid.currentStatus == CupidView.GM_STATUS_BET_ON);
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the bet panel opens (200 ms)
        RecyclerView items = (RecyclerView) room.findViewById(R.id.rc_bet_on_choice);
        Screens.tap(items.findViewHolderForAdapterPosition(0).itemView); // 雅典娜, twice the stake
        ListView chips = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_chip_list);
        Thread.sleep(600);
        Screens.waitFor(() -> chips.getChildCount() > 0);
        Screens.tap(chips.getChildAt(0)); // 100
        // the answer marks the item as bet; the draw pays it out and the balance comes with the result
        ImageView chip = (ImageView) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_bet_on_gift);
        Screens.waitFor(() -> chip.getVisibility() == View.VISIBLE);
        Screens.waitFor(() -> !coins.getText().toString().equals("5000"));
        assertTrue(coins.getText().toString().equals("4900") || coins.getText().toString().equals("5100"));
    }

    @Test
    public void backKeyLeavesTheCupidRoom() throws Exception {
        logIn();
        LiveRoomActivity room = enterRoom();
        TextView audience = (TextView) room.findViewById(R.id.tab_02);
        assertNotNull(await(() -> audience.getText().toString().startsWith("观众(") ? audience : null));
        // the phone's back key, pressed and let go, leaves the room as its own back button does
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
    }

    @Test
    public void roomReportWithScreenshotIsSent() throws Exception {
        logIn();
        ReportActivity report = openReport("600001");
        assertNotNull(await(() -> report.isFinishing() ? report : null));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportOfAMissingRoomIsRefused() throws Exception {
        logIn();
        ReportActivity report = openReport("1");
        assertNotNull(await(() -> ShadowToast.getTextOfLatestToast().startsWith("举报失败") ? report : null));
        assertEquals("举报失败，房间不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
    }

    /**
     * Fills the room's report form, submits it without a picture, picks the screenshot through the add-picture box, and sends it as the form's upload handler does once the screenshot is uploaded.
     */
    static ReportActivity openReport(String rid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("reportTag", 0);
        intent.putExtra("reportRid", rid);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ((EditText) report.findViewById(R.id.et_contactway)).setText("12345678");
        Screens.tap(report, R.id.ll_selector_2); // 政治敏感
        ((EditText) report.findViewById(R.id.et_report_content)).setText("直播内容违规");
        Thread.sleep(600);
        Screens.tap(report, R.id.tv_submit); // reads the form; no picture chosen yet
        assertEquals("请提供图片作为证据！", ShadowToast.getTextOfLatestToast());
        Screens.tap(report, R.id.iv_add_icon); // the ＋ 添加图片 box opens the gallery; the user picks the screenshot
        Intent pick = shadowOf(report).getNextStartedActivity();
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("shot.jpg"))));
        report.report("http://upload.liveshow.example/upload/shot.jpg");
        return report;
    }

    static void logIn() throws InterruptedException {
        logIn("13800000001", "secret123");
    }

    static void logIn(String mobile, String password) throws InterruptedException {
        NsLive.initSDK(RuntimeEnvironment.getApplication());
        NsApp.mUserBase = null; // the SDK's statics outlive a test
        LoginRequest.loginUser(mobile, password, new LoginRequest.CallBack() {
            public void success(Object object) {
            }

            public void error(int errorCode) {
            }

            public void neterror(int errorCode, String msg) {
            }
        });
        assertNotNull(await(() -> NsApp.mUserBase));
    }

    /**
     * The user types the line in the room's chat box and taps send as a finger does; the room's chat list then shows
     * it once, also after the chat server had time to answer.
     */
    public static void chatsAndReadsTheLineOnce(Activity room, String line) throws InterruptedException {
        EditText input = (EditText) room.findViewById(R.id.live_chat_input);
        Screens.tap(input);
        input.setText(line);
        Screens.tap(room, R.id.live_chat_send);
        assertNotNull(await(() -> said(room.getWindow().getDecorView(), line) > 0 ? true : null));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, said(room.getWindow().getDecorView(), line));
    }

    /** How many rows of the shown chat list under v read the line. */
    static int said(View v, String line) {
        if (v.getId() == R.id.live_chat_list && v.isShown()) {
            return (int) Screens.texts(v).stream().filter(t -> t.endsWith("：" + line)).count();
        }
        int n = 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += said(((ViewGroup) v).getChildAt(i), line);
        }
        return n;
    }

    static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.zodiac_history_pop_item_tv)).getText().toString();
    }
}
