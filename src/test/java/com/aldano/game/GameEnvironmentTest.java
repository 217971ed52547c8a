package com.aldano.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;

import com.aldano.game.receiver.LSReceiver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameEnvironmentTest {

    @Test
    public void initKeepsTheAppRegistersTheNetworkReceiverAndDirsAreMade() {
        Application app = RuntimeEnvironment.getApplication();
        // init() runs once a process; the sandbox keeps the statics of earlier tests' applications
        GameEnvironment.initialized = false;
        GameEnvironment.getInstance().init(app);

        assertTrue(GameEnvironment.initialized);
        assertSame(app, GameEnvironment.getApp());
        assertNotNull(GameEnvironment.getVideoOptionBuilder());
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof LSReceiver && wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                registered = true;
            }
        }
        assertTrue(registered);

        GameEnvironment.createDirs();
        assertTrue(new File(GameEnvironment.imageDir).isDirectory());
        assertTrue(new File(GameEnvironment.logDir).isDirectory());
    }
}
