/*
 * Robolectric tests that open the SDK's activities one by one and check what they show and what
 * they start. Most tests first log in through logIn, which clears the static NsApp.mUserBase and
 * waits for the login request to fill it again; other helpers post forms with that user's token
 * and search view trees. A test then builds an activity with Robolectric, waits on its texts with
 * Screens.waitFor, taps, and checks the intent it recorded, the latest toast or dialog, or the
 * user's data. Taps on guarded views come after a sleep of 1100 ms.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.game.Screens;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.fragment.UserPageFragment;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.nineshow.nineshowsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's screens with the replacement's data: the live hall, the personal centre and its shop, a user's page,
 * the login screen, and the jobs on them: signing in for the day, the black list, the feedback.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class SdkScreensTest {

    @Before
    public void start() throws Exception {
        Screens.start();
    }

    /**
     * Starts the SDK's login and blocks until NsApp.mUserBase is set; the callbacks ignore errors,
     * so a refused login is never reported here and only the wait below sees it.
     */
    static void logIn(String mobile, String password) {
        NsApp.mUserBase = null; // the SDK's statics outlive a test
        LoginRequest.loginUser(mobile, password, new LoginRequest.CallBack() {
            public void success(Object object) {
            }

            public void error(int errorCode) {
            }

            public void neterror(int errorCode, String msg) {
            }
        });
        // Clearing the user first means the user this wait returns is the one this login set, not
        // one left by an earlier test.
        Screens.waitFor(() -> NsApp.mUserBase);
    }

    /** Posts the form with the logged-in user's token, as another of his devices would. */
    static void post(String url, String form) throws Exception {
        // setDoOutput makes the connection send a POST with the body written below.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // The form is appended after the token as given, with no encoding, so its values must
            // already be form-safe.
            o.write(("token=" + NsApp.mUserBase.getToken() + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request; any status other than 200 fails the
        // test.
        assertEquals(200, c.getResponseCode());
    }

    /** The first view under v with that id whose text is text. */
    static View find(View v, int id, String text) {
        // Depth-first, children in order: the view itself is checked before its children, and the
        // first match is returned, so of two name views both reading 峡谷主播 the earlier one in the
        // tree wins; null when none matches.
        if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void hallShowsTheRoomsAndACardOpensItsRoom() throws Exception {
        logIn("13800000001", "secret123");
        LiveHallActivity hall = Robolectric.buildActivity(LiveHallActivity.class).setup().get();
        // The name's parent is the room card that gets tapped below.
        View name = Screens.waitFor(() -> find(hall.getWindow().getDecorView(), R.id.anchor_name, "峡谷主播"));
        assertTrue(Screens.texts(hall).contains("今日精选"));

        Thread.sleep(1100); // the card's double-tap guard reads the wall clock
        Screens.tap((View) name.getParent());
        // Robolectric records the intent rather than opening the room, so the test checks its
        // class, its fragment in the CLASSFRAMENT extra and room 600001 in its bundle.
        Intent room = shadowOf(hall).getNextStartedActivity();
        assertEquals(MBLiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(MBLiveFragment.class, room.getSerializableExtra("CLASSFRAMENT"));
        assertEquals("600001", room.getBundleExtra("bundle").getString("roomId"));
    }

    @Test
    public void personalCenterShowsTheAccountAndOpensTheShop() throws Exception {
        logIn("13800000002", "anchor888");
        // SubPageActivity is given the fragment to show through the same CLASSFRAMENT extra the
        // hall's intent carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", PersonalCenterFragment.class);
        SubPageActivity center = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(center).contains("峡谷主播"));
        assertTrue(Screens.texts(center).contains("九币数：5000"));

        // The same double-tap guard as in the hall test.
        Thread.sleep(1100);
        Screens.tap(center, R.id.layout_shop_center);
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(ShopFragment.class, next.getSerializableExtra("CLASSFRAMENT"));
        // The recorded shop intent is built into a second activity by hand, because Robolectric
        // does not start it.
        SubPageActivity shop = Robolectric.buildActivity(SubPageActivity.class, next).setup().get();
        Screens.waitFor(() -> Screens.texts(shop).contains("守护"));
        assertTrue(Screens.texts(shop).contains("VIP"));
    }

    @Test
    public void blackListShowsTheBlackedUserAndTakesHimOff() throws Exception {
        logIn("13800000001", "secret123");
        // A blacked B earlier
        post("http://api.service.example/user/setBlack", "uid=10000004&type=1");

        // Built after the post, so its first load already has user 10000004 on the list.
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        Screens.waitFor(() -> Screens.texts(black).contains("路人甲"));
        // The row's button asks to take the user off; the confirmation dialog's positive button
        // does it.
        Screens.tap(Screens.scrollToRow(black.findViewById(R.id.blacklist_lv), "路人甲").findViewById(R.id.ll_subscribe_btn));
        Screens.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitFor(() -> "移出成功！".equals(ShadowToast.getTextOfLatestToast()));

        // A new activity loads the list again; its empty view showing is what proves the user is
        // gone.
        BlackListActivity again = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        Screens.waitFor(() -> again.findViewById(R.id.no_data).isShown());
    }

    @Test
    public void aUsersPageShowsHisProfile() throws Exception {
        logIn("13800000001", "secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslucentSubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", UserPageFragment.class);
        // The uid extra picks whose page is shown, here 10000004, not the logged-in user.
        intent.putExtra("uid", "10000004");
        TranslucentSubPageActivity page = Robolectric.buildActivity(TranslucentSubPageActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(page).contains("路人甲"));
        assertTrue(Screens.texts(page).contains("ID: 10000004"));
        assertTrue(Screens.texts(page).contains("0 粉丝"));
    }

    @Test
    public void signingInFromThePersonalCentre() throws Exception {
        logIn("13800000004", "passer111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", PersonalCenterFragment.class);
        SubPageActivity center = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
        Thread.sleep(1100);
        Screens.tap(center, R.id.rl_sign_date);
        // Polled, since the sign screen's intent is recorded only once the tap's work has run.
        Intent next = Screens.waitFor(() -> shadowOf(center).getNextStartedActivity());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, next).setup().get();
        View button = sign.findViewById(R.id.iv_sign_btn);
        assertTrue(button.isEnabled());

        Thread.sleep(1100);
        Screens.tap(button);
        // Signing disables the button and sets the user's sign data to a streak of 1 day with
        // status 1.
        Screens.waitFor(() -> !button.isEnabled() && "1".equals(NsApp.mUserBase.mSignDataNew.getContinueDay()));
        assertEquals(1, NsApp.mUserBase.mSignDataNew.getSignStatus());
    }

    @Test
    public void theSdksLoginScreenTurnsAWrongPasswordAwayAndLogsIn() throws Exception {
        // No user at the start, so the null check after the refusal proves nobody got logged in.
        NsApp.mUserBase = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.login_account, "13800000001");
        Screens.type(login, R.id.login_password, "wrong1");
        Screens.tap(login, R.id.login_login_btn);
        // the refusal comes back while the answer is parsed, off the main thread: the screen stays, nobody is logged in
        Thread.sleep(1500);
        // Runs what the refusal posted to the main thread during the sleep, before the checks read
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, NsApp.mUserBase);
        assertTrue(!login.isFinishing());

        Screens.type(login, R.id.login_password, "secret123");
        Screens.tap(login, R.id.login_login_btn);
        // The screen finishes itself only after a login succeeds; the user's nickname then matches
        // the account.
        Screens.waitFor(login::isFinishing);
        assertEquals("电竞小王", NsApp.mUserBase.getNickname());
    }

    @Test
    public void feedbackNeedsAContactAndIsSent() throws Exception {
        logIn("13800000001", "secret123");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // the network check runs first; submitting waits for its results
        Screens.waitFor(() -> ((TextView) feedback.findViewById(R.id.tv_submit)).getText().toString().equals("提交"));
        // A category is picked but the contact field is left empty, so the first submit stops at
        // the contact check.
        Screens.tap(feedback, R.id.ll_selector_1);
        Screens.tap(feedback, R.id.tv_submit);
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());

        Screens.type(feedback, R.id.et_contactway, "qq 12345");
        Screens.tap(feedback, R.id.tv_submit);
        Screens.waitFor(feedback::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeringWithAShortPasswordSaysWhatIsWrong() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        intent.putExtra("type", 1);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        Screens.type(register, R.id.regist_account, "13900000001");
        // Three characters, below the 4 to 16 range the toast names; the other fields are filled
        // so only the length is wrong.
        Screens.type(register, R.id.regist_password, "123");
        Screens.type(register, R.id.regist_verifyCode, "123456");
        Screens.tap(register, R.id.register_regist_btn);
        // Runs the main-thread work the tap posted, so the toast exists when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码长度要在4-16之间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargingShowsTheBalanceAndMakesAnOrder() throws Exception {
        logIn("13800000002", "anchor888");
        ZhifuActivity pay = Robolectric.buildActivity(ZhifuActivity.class).setup().get();
        // Read with no wait: the balance comes from the logged-in user already held, the same 5000
        // the personal centre shows.
        assertEquals("5000", ((TextView) pay.findViewById(R.id.zhifu_balance)).getText().toString());
        Screens.tap(pay, R.id.zhifu_alipay);
        Screens.type(pay, R.id.zhifu_count, "5");
        Screens.tap(pay, R.id.zhifu_pay);
        // 5 is below the minimum of 10, so no order intent is started.
        assertEquals("最少充值10元", ShadowToast.getTextOfLatestToast());

        Screens.type(pay, R.id.zhifu_count, "10");
        Screens.tap(pay, R.id.zhifu_pay);
        Intent order = shadowOf(pay).getNextStartedActivity();
        // The amount travels to the pay screen as the string typed, not as a number.
        assertEquals("10", order.getStringExtra("count"));
        TranslucentPayActivity paying = Robolectric.buildActivity(TranslucentPayActivity.class, order).setup().get();
        // the wait dialog closes when the order is made; it goes to the wallet page, and billing is not rebuilt
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The pay screen stays open and the latest toast is still the one from the refused amount
        // of 5, so this step showed no toast of its own.
        assertTrue(!paying.isFinishing());
        assertEquals("最少充值10元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRankShowsTheAnchorWhoGotGiftsToday() throws Exception {
        logIn("13800000001", "secret123");
        // Three of gift 2 to room 600001 give its anchor a place on today's star board.
        post("http://api.liveshow.example/send/sendgift", "rid=600001&gid=2&count=3");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        Screens.waitFor(() -> Screens.texts(rank).contains("峡谷主播"));
        assertTrue(Screens.texts(rank).contains("明星排行榜"));
    }

    @Test
    public void theRichBoardShowsNoneOfTheStarBoardsLeaders() throws Exception {
        logIn("13800000001", "secret123");
        // Gifts to two rooms put two anchors, 峡谷主播 and 路人甲, on the star board, which the wait
        // below sees first.
        post("http://api.liveshow.example/send/sendgift", "rid=600001&gid=2&count=3");
        post("http://api.liveshow.example/send/sendgift", "rid=600002&gid=2&count=1");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        Screens.waitFor(() -> Screens.texts(rank).contains("路人甲"));
        // The top button opens a popup of boards; its 富豪排行榜 row switches the screen to the rich
        // board.
        Screens.tap(rank, R.id.rank_topbtn);
        Screens.tap(Screens.row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "富豪排行榜"));
        // the one giver leads the rich board; the star board's second anchor is gone from it
        Screens.waitFor(() -> Screens.texts(rank).contains("电竞小王"));
        // The giver's nickname shows there and the second anchor's does not, so the board really
        // changed.
        assertTrue(!Screens.texts(rank).contains("路人甲"));
    }
}
