/*
 * Robolectric tests of the SMS-code screens, run against a test server that Screens.start brings
 * up before every case and that is stopped after the class. Sms.codeFor reads from that server the
 * code it sent to a number, which the tests type as a user would. Taps go through the local tap
 * helper, which first sleeps 600 ms of real time so the screens' wall-clock double-click guard
 * lets them through. Successful cases wait for the screen to finish and then check UserManager's
 * login and nickname; refusals check the toast, an open screen and no login.
 */
package com.aldano.game.future.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.utils.logic.UserManager;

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

import replacement.Server;
import replacement.Sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new number registers with the code sent by SMS; a known number sets a new password the same way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RegisterTest {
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
    }

    /**
     * Sleeps 600 ms of real time before every tap so taps land further apart than the guard's half
     * second; an interrupt becomes an AssertionError, since callers such as submit declare no
     * checked exceptions.
     */
    private static void tap(View v) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Screens.tap(v);
    }

    /** The code screen that a new number comes to from the login screen, once the code is sent. */
    private static RegisterActivity codeScreen(String mobile) {
        // Login screen, phone entry, number, next: for a number the server doesn't know, the next
        // screen must be RegisterActivity, which is checked before that screen is built from the
        // same intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.phone_login));
        Screens.type(login, R.id.et_phone, mobile);
        tap(login.findViewById(R.id.btn_login));
        Intent next = Screens.waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    /**
     * Fills the code and password fields and taps register without waiting, so each case waits on
     * the finish or toast it expects.
     */
    private static void submit(Activity a, String code, String password) {
        Screens.type(a, R.id.phone_code, code);
        Screens.type(a, R.id.phone_pwd, password);
        tap(a.findViewById(R.id.btn_register));
    }

    @Test
    public void newNumberRegistersWithTheSmsCode() throws Exception {
        RegisterActivity register = codeScreen("13900000009");
        submit(register, Sms.codeFor(server, "13900000009"), "newpass1");
        Screens.waitFor(register::isFinishing);
        assertTrue(UserManager.ins().isLogin());
        // The expected names follow the number's last four digits: 13900000009 gives 用户0009, as
        // 13900000022 gives 用户0022 below.
        assertEquals("用户0009", UserManager.ins().getNickname());

        // Replacing loginUser with an empty User drops the registration's login, so the following
        // logIn has to succeed on the new password alone; the sleep keeps the guard from
        // swallowing its first tap.
        UserManager.loginUser = new com.aldano.game.server.entry.User();
        Thread.sleep(1000);
        Screens.logIn("13900000009", "newpass1");
        assertEquals("用户0009", UserManager.ins().getNickname());
    }

    @Test
    public void wrongCodeIsRefused() {
        RegisterActivity register = codeScreen("13900000008");
        // A code other than the one sent: the server's refusal is toasted and the screen stays
        // open.
        submit(register, "000000", "newpass1");
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(UserManager.ins().isLogin());
    }

    @Test
    public void shortPasswordIsNotSent() {
        RegisterActivity register = codeScreen("13900000007");
        submit(register, Sms.codeFor(server, "13900000007"), "12345");
        // Checked straight after the tap with no wait, so the refusal comes from the screen
        // itself: 12345 has five characters, one short of the six allowed.
        assertEquals("密码需要为6-18位", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.ins().isLogin());
    }

    @Test
    public void forgottenPasswordIsSetAgainWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PhonePwdActivity pwd = Screens.passwordScreen(login, "13800000004");
        // On the password screen the code_login link leads to RegisterActivity, here used to set a
        // new password for a registered number.
        tap(pwd.findViewById(R.id.code_login));
        Intent next = Screens.waitFor(() -> shadowOf(pwd).getNextStartedActivity());
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        submit(reset, Sms.codeFor(server, "13800000004"), "passer222");
        Screens.waitFor(reset::isFinishing);

        UserManager.loginUser = new com.aldano.game.server.entry.User();
        Thread.sleep(1000);
        Screens.logIn("13800000004", "passer222");
        // Logging in with the new password keeps the account's old nickname, so the reset changed
        // the password and not the user.
        assertEquals("路人甲", UserManager.ins().getNickname());
    }

    @Test
    public void codeIsSentAgainAndTheNewNumberRegistersWithIt() throws Exception {
        MainActivity main = Screens.launch();
        Screens.tab(main, "我的");
        // The 我的 tab's not-logged-in entry opens the login screen, which Screens.follow builds
        // from the started intent.
        tap(main.findViewById(R.id.usercenter_info_no_login));
        LoginActivity login = Screens.follow(main);
        // the main screen's listeners go with it, and hear no later test's logins
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        tap(login.findViewById(R.id.phone_login));
        Screens.type(login, R.id.et_phone, "13900000022");
        tap(login.findViewById(R.id.btn_login));
        RegisterActivity register = Screens.follow(login);
        // The first code is kept so the resend can be told apart from it.
        String first = Sms.codeFor(server, "13900000022");
        // 重发 once the minute's countdown has run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tap(register.findViewById(R.id.sendcode));
        // The wait ends only when the server holds a different code for the number, so the tap did
        // ask for a fresh one; the screen stays open and nobody is logged in yet.
        Screens.waitFor(() -> !first.equals(Sms.codeFor(server, "13900000022")));
        assertFalse(register.isFinishing());
        assertFalse(UserManager.ins().isLogin());

        // The latest code is submitted, not the first.
        submit(register, Sms.codeFor(server, "13900000022"), "newpass2");
        Screens.waitFor(register::isFinishing);
        assertEquals("用户0022", UserManager.ins().getNickname());
    }

    @Test
    public void registeredNumberGetsNoRegisterCode() {
        // Built straight from an intent with a registered number and type 2, skipping the login
        // screen; the resend tap then gets the server's already-registered refusal instead of a
        // code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("phone", "13800000001").putExtra("type", 2);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // Runs the minute's countdown out so the send button answers the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tap(register.findViewById(R.id.sendcode));
        Screens.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(UserManager.ins().isLogin());
    }
}
