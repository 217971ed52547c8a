/*
 * Checks that NsLive.initSDK fills NsApp's static state (device code, account manager, image
 * loader, screen size, first-use flag) and that saved user names and flags can be read back
 * afterwards. Both tests call initSDK again on the Robolectric application before reading that
 * state.
 */
package com.ixvavel.sixninexiu.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvavel.sixninexiu.sdk.NsLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NsAppTest {

    @Test
    public void initSdkSetsUpTheSharedState() {
        NsLive.initSDK(RuntimeEnvironment.getApplication());
        assertTrue(NsApp.IMEIcode.length() > 0);
        assertFalse(NsApp.mAccountManager.isUserLogin());
        assertTrue(NsApp.mImageLoader.isInited());
        assertTrue(NsApp.getScreenWidth(NsApp.applicationContext) > 0);
        assertTrue(NsApp.isFirstUsed());
    }

    @Test
    public void savedNamesAndFlagsOutliveTheirWriters() {
        NsLive.initSDK(RuntimeEnvironment.getApplication());
        // Names are map keys, so two different names give two entries and each keeps its own
        // picture URL.
        NsApp.setUserNameAndUrl("tom", "http://img.example/tom.png");
        NsApp.setUserNameAndUrl("amy", "http://img.example/amy.png");
        NsApp.setuseOnkeyRegist(true);
        assertEquals("http://img.example/tom.png", NsApp.getUserNameAndUrl().get("tom"));
        assertEquals(2, NsApp.getUserNameAndUrl().size());
        assertTrue(NsApp.isUseOnekeyReister());
    }
}
