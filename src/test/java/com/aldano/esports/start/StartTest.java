/*
 * Launches the app through Host against the replacement server on a 360×640 dp screen, and checks
 * that the launcher chain ends at MainActivity with four tab titles in order and the first tab's
 * fragment in place.
 */
package com.aldano.esports.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.information.matchchat.HomeInformationFragment;
import com.aldano.game.future.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launcherLeadsToMainActivityWithItsFourTabs() throws Exception {
        Activity activity = Host.launch();
        assertEquals(MainActivity.class, activity.getClass());
        List<String> titles = new ArrayList<>();
        // Titles are collected from every tv_title under the TabHost, in view-tree order.
        tabTitles(activity.findViewById(android.R.id.tabhost), titles);
        assertEquals(Arrays.asList("资讯", "赛事", "直播", "我的"), titles);
        // The first tab's fragment is found with its title as the tag.
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("资讯") instanceof HomeInformationFragment);
    }

    private static void tabTitles(View view, List<String> titles) {
        // Searches depth first, so a tv_title outside the tab cells would be counted too.
        if (view.getId() == R.id.tv_title) titles.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tabTitles(((ViewGroup) view).getChildAt(i), titles);
        }
    }
}
