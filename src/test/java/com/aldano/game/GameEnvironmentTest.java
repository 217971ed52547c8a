/*
 * Two Robolectric checks. On a plain Application, init stores the app, builds the video options
 * and registers LSReceiver for connectivity changes, and createDirs makes the image and log
 * folders. Through the full app, a news item released 300 days ago shows on the main screen as 10
 * months old.
 */
package com.aldano.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;
import android.view.View;

import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.receiver.LSReceiver;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import replacement.Server;
import replacement.Store;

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
        // Looks through every registered receiver for an LSReceiver whose filter has the
        // connectivity action.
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

    @Test
    @Config(application = GameVideoApplication.class, qualifiers = "w360dp-h640dp")
    public void aNewsOfTenMonthsAgoReadsAsTenMonthsAgo() throws Exception {
        // The server's private store is reached by reflection, so one news record can be edited in
        // place before the app fetches it.
        java.lang.reflect.Field field = Server.class.getDeclaredField("store");
        field.setAccessible(true);
        Store store = (Store) field.get(Server.start());
        JsonObject news = store.get("news", "news_id", "10");
        String released = news.get("release_time").getAsString();
        // release_time is in Unix seconds; 300 × 86400 is 25 920 000 s, which the row must show as
        // 10个月前.
        news.addProperty("release_time", String.valueOf(System.currentTimeMillis() / 1000 - 300 * 86400L));
        try {
            // the feed's newest news, released 300 days ago
            MainActivity main = Screens.launch();
            // Waits up to 30 s for a laid-out row with that title.
            View row = Screens.waitFor(() -> Screens.row(main.getWindow().getDecorView(), "赛事复盘：决胜局关键团战"));
            assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("10个月前"));
        } finally {
            // The old time is put back and the launched server stopped even when an assertion
            // fails.
            news.addProperty("release_time", released);
            Screens.server.stop();
        }
    }
}
