package com.aldano.game.future.login;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.utils.logic.UserManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    }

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
        Screens.waitFor(pwd::isFinishing);
        assertEquals("10000001", UserManager.ins().getUid());
        assertEquals("电竞小王", UserManager.ins().getNickname());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        PhonePwdActivity pwd = tryPassword("wrong999");
        assertEquals("账号或密码错误", Screens.waitFor(ShadowToast::getTextOfLatestToast));
        assertFalse(pwd.isFinishing());
        assertFalse(UserManager.ins().isLogin());
    }
}
