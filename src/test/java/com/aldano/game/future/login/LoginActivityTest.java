/*
 * Drives phone-and-password login through Robolectric against a test server that Screens.start
 * brings up before each case and that is stopped once after the class. tryPassword opens the login
 * screen, reaches the password screen for one number, types a password and taps finish. The cases
 * then check either that the screen finishes and UserManager holds that user's id and nickname, or
 * that the server's refusal is toasted and nobody is logged in. A third case backs out of the
 * password screen, takes it down and expects it to be collectable.
 */
package com.aldano.game.future.login;

import android.content.Intent;
import android.os.Looper;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.utils.logic.UserManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.time.Duration;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoginActivityTest {
    static Server server;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() throws Exception {
        server = Screens.start();
        // the user's first tap comes later than the screens' half-second double-click guard after the last case's
        Thread.sleep(600);
    }

    /**
     * Returns the password screen right after the tap without waiting, so each caller waits on the
     * outcome it expects, a finish or a toast.
     */
    private PhonePwdActivity tryPassword(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PhonePwdActivity pwd = Screens.passwordScreen(login, "13800000001");
        Screens.type(pwd, R.id.et_code, password);
        Screens.tap(pwd, R.id.btn_finish);
        return pwd;
    }

    @Test
    public void registeredUserLogsInWithItsPassword() {
        PhonePwdActivity pwd = tryPassword("secret123");
        // Polls until the screen finishes, the sign that login went through; only then are
        // UserManager's fields read.
        Screens.waitFor(pwd::isFinishing);
        assertEquals("10000001", UserManager.ins().getUid());
        assertEquals("电竞小王", UserManager.ins().getNickname());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        PhonePwdActivity pwd = tryPassword("wrong999");
        // The text is compared as the server words it; the screen must stay open and no login may
        // be recorded.
        assertEquals("账号或密码错误", Screens.waitFor(ShadowToast::getTextOfLatestToast));
        assertFalse(pwd.isFinishing());
        assertFalse(UserManager.ins().isLogin());
    }

    @Test
    public void passwordScreenLeftWithBackIsLetGo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.tap(login, R.id.phone_login);
        Screens.type(login, R.id.et_phone, "13800000001");
        // typing takes the user longer than the screen's double-click guard, which reads the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // idleFor moves only the looper's clock; this real sleep is what the wall-clock guard
        // sees, 600 ms being past its half second.
        Thread.sleep(600);
        Screens.tap(login, R.id.btn_login);
        // The login screen only asks for the next screen: Robolectric records the intent, and the
        // test builds the password screen from it itself.
        Intent next = Screens.waitFor(() -> shadowOf(login).getNextStartedActivity());
        ActivityController<PhonePwdActivity> pwd = Robolectric.buildActivity(PhonePwdActivity.class, next).setup();
        Screens.tap(pwd.get(), R.id.ib_back);
        assertTrue(pwd.get().isFinishing());
        // Android takes the finished screen down, and then nothing may hold it
        pwd.pause().stop().destroy();
        // The reference is taken only after destroy, and the controller variable is nulled so this
        // method holds no strong path to the activity while Screens.letGo checks it.
        WeakReference<PhonePwdActivity> left = new WeakReference<>(pwd.get());
        pwd = null;
        assertTrue(Screens.letGo(left));
    }
}
