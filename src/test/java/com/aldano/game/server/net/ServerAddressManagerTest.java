/*
 * Stores two share page addresses in the preferences, then checks that each share URL getter
 * appends its id as a query parameter to its stored address. It also checks that a getter whose
 * address was never stored gives the bare query, and that the live URL is built from a fixed path
 * with roomid and type.
 */
package com.aldano.game.server.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerAddressManagerTest {

    @Test
    public void shareUrlsAppendTheIdToTheStoredPageAddress() {
        // Set before any PreferenceHelper call, since the Robolectric application is the only
        // Context this test provides.
        GameEnvironment.application = RuntimeEnvironment.getApplication();
        PreferenceHelper.ins().storeShareStringData("share_video", "http://m.example/v.html");
        PreferenceHelper.ins().storeShareStringData("share_dynamic", "http://m.example/d.html");
        // Commits both stores before any getter runs.
        PreferenceHelper.ins().commit();

        assertEquals("http://m.example/v.html?news_id=42", ServerAddressManager.getVideoShareUrl(42));
        assertEquals("http://m.example/d.html?dynamic_id=d9", ServerAddressManager.getDynamicShareUrl("d9"));
        // never stored: only the query is left
        assertEquals("?news_id=7", ServerAddressManager.getInforShareUrl(7));
        // No stored value feeds this prefix, and the two parameters are joined with &.
        assertEquals("http://m.example/sharePage/share_live.html?roomid=7&type=1", ServerAddressManager.getLiveShareUrl("7", 1));
    }
}
