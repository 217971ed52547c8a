package com.aldano.game.future.match.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the list lays out every item the server sends
@Config(qualifiers = "w360dp-h2000dp")
public class MatchScreensTest {
    static Server server;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The screen the test starts others from, as the app's screens do. */
    Activity host;

    @Before
    public void start() throws Exception {
        server = Screens.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the app has just started. */
    private <T extends Activity> T opened(Class<T> screen) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void matchesTabListsTheSchedule() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Screens.waitFor(() -> Screens.texts(main).containsAll(Arrays.asList("赛程", "全部赛程", "小组赛第2场", "蓝队")));
    }

    @Test
    public void allMatchesOfAGameListItsSchedule() {
        AllMatchActivity.startActivity(host, "1");
        AllMatchActivity a = opened(AllMatchActivity.class);
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("小组赛第2场", "蓝队", "绿队")));
        // the third is the other game's
        assertFalse(Screens.texts(a).contains("小组赛第3场"));
    }

    @Test
    public void aGameWithoutMatchesTodaySaysSo() {
        AllMatchActivity.startActivity(host, "9");
        AllMatchActivity a = opened(AllMatchActivity.class);
        Screens.waitFor(() -> Screens.texts(a).contains("今日暂无赛事"));
    }

    @Test
    public void channelListsItsVideos() {
        ChannelParListActivity.startActivity(host, "1");
        ChannelParListActivity a = opened(ChannelParListActivity.class);
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("电竞风云", "赛事集锦与节目", "精彩集锦 第3期")));
    }

    @Test
    public void competitionShowsItsTeamsAndScore() {
        ComPetitionDetailActivity.Companion.start(host, "1", "1");
        ComPetitionDetailActivity a = opened(ComPetitionDetailActivity.class);
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("红队", "0 : 0", "蓝队")));
    }
}
