package com.ixvavel.sixninexiu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.ixvavel.sixninexiu.common.util.Utils;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;

/**
 * The SDK's picture downloads, run as Android runs a service the app starts: the egg game's pictures once the live tab
 * has the egg list, and the gifts' and cars' pictures the chat asks for again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DownloadServicesTest {

    @AfterClass
    public static void stop() {
        Screens.server.stop();
    }

    static boolean pictures(File dir, String... names) {
        for (String name : names) {
            File f = new File(dir, name);
            try {
                if (!f.exists() || Files.readAllBytes(f.toPath())[1] != 'P') return false;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theLiveTabFetchesTheEggPictures() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "直播");
        Intent started = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(LuckDrawDownLoadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LuckDrawDownLoadService.class, started).create().startCommand(0, 1);
        File dir = Utils.getLuckDrawCachDir(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(() -> pictures(dir, "egga", "eggb", "eggc")));
    }

    @Test
    public void theGiftAndCarPicturesAreFetchedAgain() throws Exception {
        Screens.launch();
        Intent reload = new Intent("com.ixvavel.sixninexiu.service.DownLoadService.getgiftlist");
        reload.putExtra("isReload", true);
        Robolectric.buildService(DownLoadService.class, reload).create().startCommand(0, 1);
        File dir = Utils.getCachDir(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(() -> pictures(dir, "mgift1", "mgift2", "mgift3", "car101", "car102")));
    }
}
