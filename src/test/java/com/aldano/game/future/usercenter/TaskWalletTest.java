/*
 * Robolectric tests that drive the coin screens against the server Screens.start returns, which
 * replaces the shared field before each test, and log in first as the account ending 0002. Each
 * test opens screens through the UserScreens helpers: userTab, gridEntry and next follow one
 * screen to the one it starts. It waits with Screens.waitFor until the server's answer shows, then
 * checks texts, toasts, visibility and server records. Balances are read off the screen before an
 * action, and the expected value is computed from them, so the tests do not depend on a fixed
 * starting balance.
 */
package com.aldano.game.future.usercenter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import replacement.Orders;
import replacement.Server;

import static com.aldano.game.future.usercenter.UserScreens.gridEntry;
import static com.aldano.game.future.usercenter.UserScreens.item;
import static com.aldano.game.future.usercenter.UserScreens.next;
import static com.aldano.game.future.usercenter.UserScreens.tap;
import static com.aldano.game.future.usercenter.UserScreens.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins: the daily check-in of the task centre, the wallet, withdrawing to a bound account, inviting a friend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TaskWalletTest {
    /**
     * Set by start before each test and read by stopServer and the recharge test, so it always
     * holds the latest test's server.
     */
    static Server server;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() throws Exception {
        server = Screens.start();
        // the login screen's double-click guard reads the wall clock
        Thread.sleep(1000);
        Screens.logIn("13800000002", "anchor888");
    }

    /**
     * Reads the TextView under id as a String; it fails with a cast error if that view is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkInPaysCoinsOnceADay() {
        MainActivity main = userTab();
        tap(main.findViewById(R.id.user_task));
        Activity task = next(main);
        RecyclerView days = task.findViewById(R.id.recycler);
        // Waits until the balance is all digits and all seven day rows are laid out, so parseLong
        // on the next line never sees empty or placeholder text.
        Screens.waitFor(() -> text(task, R.id.myGold).matches("\\d+") && days.getChildCount() == 7);
        // The balance expected after a check-in worth 10 coins: a shown 120 gives "130".
        String gold = String.valueOf(Long.parseLong(text(task, R.id.myGold)) + 10);
        tap(days.getChildAt(0));
        Screens.waitFor(() -> "签到成功，获得10金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(gold, text(task, R.id.myGold));
        // A second check-in on the same day is refused, and its toast is checked at once with no
        // wait.
        tap(days.getChildAt(1));
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

        tap(task.findViewById(R.id.myWallet));
        Activity wallet = next(task);
        Screens.waitFor(() -> Screens.texts(wallet).contains("+10金币"));
        assertTrue(Screens.texts(wallet).contains("每日签到"));
        // The wallet's balance must match the task centre's after the check-in.
        Screens.waitFor(() -> gold.equals(text(wallet, R.id.my_gold)));
    }

    /** The withdrawal screen from the wallet, once it shows the balance. */
    private static Activity withdrawal() {
        Activity wallet = gridEntry("我的钱包");
        tap(Screens.waitFor(() -> wallet.findViewById(R.id.bt_get_gold)));
        Activity money = next(wallet);
        // An empty balance means the server has not answered yet, and callers parse this text.
        Screens.waitFor(() -> text(money, R.id.tv_balance).length() > 0);
        return money;
    }

    @Test
    public void withdrawalGoesToTheBoundAlipayAccount() {
        Activity money = withdrawal();
        tap(money.findViewById(R.id.zfb_get_money));
        // With no account bound, the Alipay choice only shows a hint, and tapping the hint opens
        // the binding screen.
        assertEquals("您尚未设置支付宝账户", text(money, R.id.tv_token_hint));
        tap(money.findViewById(R.id.rl_token_hint));
        Activity bind = next(money);
        assertEquals("管理支付宝", text(bind, R.id.tv_titel));
        Screens.type(bind, R.id.tv_nkname, "张三");
        Screens.type(bind, R.id.tv_phone, "13800000002");
        tap(bind.findViewById(R.id.tv_bt_bom));
        // Saving finishes the binding screen, so waiting on isFinishing waits for the save.
        Screens.waitFor(bind::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Activity again = withdrawal();
        tap(again.findViewById(R.id.zfb_get_money));
        Screens.waitFor(() -> text(again, R.id.tv_token_hint).contains("张三"));
        // The balance expected after withdrawing 1 yuan, kept to two decimals: "12.50" gives
        // "11.50".
        String left = String.format("%.2f", Double.parseDouble(text(again, R.id.tv_balance)) - 1);
        tap(item(again.findViewById(R.id.rv_community), "1元"));
        tap(again.findViewById(R.id.tv_Immediate_withdrawal));
        // The withdraw button alone moves no money: the balance only changes after the confirm tap
        // on the next line.
        assertEquals(View.VISIBLE, again.findViewById(R.id.is_ssue).getVisibility());
        tap(again.findViewById(R.id.tv_extract_notarice));
        Screens.waitFor(() -> left.equals(text(again, R.id.tv_balance)));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

        // the order waits for review in the task centre's withdrawal records
        MainActivity main = userTab();
        tap(main.findViewById(R.id.user_task));
        Activity task = next(main);
        tap(task.findViewById(R.id.withdraw_deposit));
        Activity records = next(task);
        Screens.waitFor(() -> Screens.texts(records).contains("请耐心等待"));
        assertTrue(Screens.texts(records).contains("支付宝"));
    }

    @Test
    public void moreThanTheBalanceIsNotWithdrawn() {
        Activity money = withdrawal();
        tap(item(money.findViewById(R.id.rv_community), "5元"));
        tap(money.findViewById(R.id.tv_Immediate_withdrawal));
        // Unlike the 1-yuan case, this tier shows rl_delect and never reaches the confirm step.
        assertEquals(View.VISIBLE, money.findViewById(R.id.rl_delect).getVisibility());
        assertEquals(View.GONE, money.findViewById(R.id.is_ssue).getVisibility());
    }

    @Test
    public void inviteCodePaysBothFriends() throws Exception {
        // The second login comes a second after start's, for the same guard.
        Thread.sleep(1000);
        Screens.logIn("13800000003", "editor666");
        Activity friend = gridEntry("邀请好友");
        Screens.waitFor(() -> Screens.texts(friend).contains("10000003"));
        tap(friend.findViewById(R.id.rl_bom));
        Activity fill = next(friend);
        // The friend types the other account's id, 10000002, as the invite code.
        Screens.type(fill, R.id.et_phone, "10000002");
        tap(fill.findViewById(R.id.btn_login));
        Screens.waitFor(fill::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1000);
        Screens.logIn("13800000002", "anchor888");
        Activity mine = gridEntry("邀请好友");
        // The inviter's page lists the friend by name once both invite answers arrive.
        Screens.waitFor(() -> Screens.texts(mine).contains("资讯编辑"));
        // the count comes with the page's other answer
        Screens.waitFor(() -> "1位".equals(text(mine, R.id.already_friend_num)));
        // One invited friend shows an income of "1 元".
        assertEquals("1 元", text(mine, R.id.tv_income));
    }

    @Test
    public void rechargeOrdersThePickedTierAndLeavesItUnpaid() throws Exception {
        MainActivity main = Screens.launch();
        // the splash logs out a user the live SDK does not hold, so the user logs in on the main screen
        Screens.logIn("13800000002", "anchor888");
        Screens.tab(main, "我的");
        tap(main.findViewById(R.id.user_pay));
        Activity pay = next(main);
        // the head shows the user's balance
        Screens.waitFor(() -> "5000".equals(text(pay, R.id.jiubi)));
        // The tier's label is matched whole, price line included.
        tap(Screens.find(pay.getWindow().getDecorView(), "300钻石\n￥30"));
        assertEquals("立即支付30元", text(pay, R.id.button10));
        tap(pay.findViewById(R.id.button10));
        // Paying opens a confirmation popup that repeats the price before the order is made.
        View choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.texts(choose).contains("价格：￥30"));
        tap(choose.findViewById(R.id.btn_send));

        // the pay page of the order opens; billing is not rebuilt, so the order stays unpaid
        WebView page = next(pay).findViewById(R.id.wv_pay);
        // The order number is read from the order_no query parameter of the URL the pay page
        // loaded, then looked up in the server's orders.
        JsonObject order = Orders.get(server, Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("order_no"));
        assertEquals("30", order.get("cash").getAsString());
        // Status 0 is the order's unpaid state, since nothing completes the payment.
        assertEquals(0, order.get("status").getAsInt());
    }
}
