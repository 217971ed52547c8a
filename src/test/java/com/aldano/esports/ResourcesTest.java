/*
 * Checks that app_name resolves to the same text through the app's R class and two library R
 * classes, so the merged resources are shared.
 */
package com.aldano.esports;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void oneResourceIsReachableThroughEachRPackage() {
        Context context = RuntimeEnvironment.getApplication();
        String name = context.getString(R.string.app_name);
        assertEquals(name, context.getString(com.nineshow.nineshowsdk.R.string.app_name));
        assertEquals(name, context.getString(com.cheng.channel.R.string.app_name));
    }
}
