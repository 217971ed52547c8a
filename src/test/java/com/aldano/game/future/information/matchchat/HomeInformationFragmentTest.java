package com.aldano.game.future.information.matchchat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the list lays out every item the server sends
@Config(qualifiers = "w360dp-h4000dp")
public class HomeInformationFragmentTest {
    static Server server;
    /** The newest news of the replacement's channel 推荐, first in its feed. */
    static final String NEWEST = "赛事复盘：决胜局关键团战";

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() throws Exception {
        server = Screens.start();
    }

    @Test
    public void newsHomeListsTheChannelsAndTheFeedAndANewsOpensItsArticle() {
        // the replacement hands each reader a channel's news once, so one news home reads the feed
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Screens.waitFor(() -> Screens.texts(main).contains(NEWEST));
        List<String> shown = Screens.texts(main);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("关注", "推荐", "英雄联盟", "王者荣耀", "游戏视频", "风云节目",
                "版本更新：装备调整一览", "打野路线全攻略")));

        View v = findText(main.getWindow().getDecorView(), NEWEST);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameInformationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("iid"));
        // its listeners go with it, and hear no later test's events
        home.pause().stop().destroy();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
