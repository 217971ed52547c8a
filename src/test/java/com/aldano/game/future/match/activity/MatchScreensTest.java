package com.aldano.game.future.match.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.bumptech.glide.Glide;
import com.aldano.esports.R;
import com.aldano.esports.start.Host;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.match.fragment.MatchInfoFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import replacement.Schedules;
import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a phone's screen
@Config(qualifiers = "w360dp-h640dp")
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
    public void videosPageListsAMatchsVideosPageByPage() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "赛事");
        Screens.tap(Screens.find(m.getWindow().getDecorView(), "视频"));
        Screens.frames(m.getWindow().getDecorView(), 1000);
        Screens.waitFor(() -> Screens.texts(m).containsAll(Arrays.asList("英雄联盟", "王者荣耀")));
        // the first game's page: the final's sessions, three a page, each once and in order
        MatchInfoFragment videos = Screens.waitFor(() -> gamePage(m.getSupportFragmentManager(), "1"));
        List<String> teams = Arrays.asList("红队", "蓝队", "绿队", "黄队");
        // a phone shows a few rows at a time: the rows' teams as the user scrolls down the list (which loads the next pages)
        RecyclerView list = videos.getView().findViewById(R.id.rv_community);
        TreeMap<Integer, List<String>> rows = new TreeMap<>();
        Screens.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                List<String> shown = Screens.texts(row).stream().filter(teams::contains).collect(Collectors.toList());
                if (!shown.isEmpty()) rows.put(list.getChildAdapterPosition(row), shown);
            }
            if (list.canScrollVertically(1)) list.scrollBy(0, list.getHeight() / 2);
            return rows.values().stream().flatMap(List::stream).collect(Collectors.toList())
                    .equals(Arrays.asList("红队", "蓝队", "蓝队", "绿队", "红队", "绿队", "绿队", "黄队"));
        });
    }

    @Test
    public void aBannerOpensItsMatchsPageAfterAMatchWasPickedFromTheMenu() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "赛事");
        ViewPager pages = Screens.waitFor(() -> {
            ViewPager pager = m.findViewById(R.id.vp_match_content);
            return pager != null && Screens.texts(pager).contains("全球总决赛") ? pager : null;
        });
        View schedule = pages;
        while (schedule.findViewById(R.id.ll_edit) == null) schedule = (View) schedule.getParent();
        // the menu beside the matches' tabs lists the matches; the second one opens its page
        Screens.tap(schedule.findViewById(R.id.ll_edit));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(Screens.row(menu.getContentView(), "王者荣耀职业联赛"));
        Screens.waitFor(() -> pages.getCurrentItem() == 2);
        // back on 全部, the final's banner opens the final's page
        Screens.tap(Screens.row(schedule.findViewById(R.id.wrc_view), "全部"));
        Screens.waitFor(() -> pages.getCurrentItem() == 0 && Screens.texts(pages).contains("全球总决赛"));
        Screens.tap(Screens.row(pages, "全球总决赛").findViewById(R.id.ll_banner));
        Screens.waitFor(() -> pages.getCurrentItem() == 1);
    }

    @Test
    public void aGamesVideoListResumesImageLoadingOnceItComesToRest() throws Exception {
        MainActivity m = Screens.launch();
        RecyclerView list = firstGamesVideos(m);
        // the user drags the list up and lets it go: image loading, paused while the list moves, runs again once it
        // stops (the app pauses and resumes Glide's loader for the activity as an Activity)
        Screens.drag(list);
        Screens.frames(list, 2000);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        assertFalse(Glide.with((Activity) m).isPaused());
    }

    /** The first game's list on the 赛事 tab's 视频 page, once its first session shows. */
    private static RecyclerView firstGamesVideos(MainActivity m) throws Exception {
        Screens.tab(m, "赛事");
        Screens.tap(Screens.find(m.getWindow().getDecorView(), "视频"));
        Screens.frames(m.getWindow().getDecorView(), 1000);
        MatchInfoFragment videos = Screens.waitFor(() -> gamePage(m.getSupportFragmentManager(), "1"));
        RecyclerView list = videos.getView().findViewById(R.id.rv_community);
        Screens.waitFor(() -> Screens.texts(list).contains("红队"));
        return list;
    }

    /** The 视频 page of the game, among the fragments under fm. */
    private static MatchInfoFragment gamePage(FragmentManager fm, String gameId) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MatchInfoFragment && gameId.equals(f.getArguments().getString("gameid"))) return (MatchInfoFragment) f;
            MatchInfoFragment in = f.isAdded() ? gamePage(f.getChildFragmentManager(), gameId) : null;
            if (in != null) return in;
        }
        return null;
    }

    @Test
    public void allMatchesOfAGameListItsSchedule() {
        AllMatchActivity.startActivity(host, "1");
        AllMatchActivity a = opened(AllMatchActivity.class);
        Screens.waitFor(() -> Screens.texts(a).containsAll(Arrays.asList("小组赛第2场", "蓝队", "绿队")));
        // the third is the other game's
        assertFalse(Screens.texts(a).contains("小组赛第3场"));
    }

    /** 全部赛程 from the 赛事 tab, once it lists today's first match. */
    private static AllMatchActivity allMatches(MainActivity m) throws Exception {
        Screens.tab(m, "赛事");
        Screens.tap(Screens.waitFor(() -> Screens.find(m.getWindow().getDecorView(), "全部赛程")));
        AllMatchActivity a = Screens.follow(m);
        Screens.waitFor(() -> Screens.texts(a.findViewById(R.id.rv_community)).contains("蓝队"));
        return a;
    }

    @Test
    public void allMatchesResumeImageLoadingOnceTheListComesToRest() throws Exception {
        MainActivity m = Screens.launch();
        AllMatchActivity a = allMatches(m);
        RecyclerView list = a.findViewById(R.id.rv_community);
        // the user drags the schedule up and lets it go, twice: image loading, paused while the list moves, runs
        // again once it stops (the app pauses and resumes Glide's loader for the activity as an Activity)
        for (int i = 0; i < 2; i++) {
            Screens.drag(list);
            Screens.frames(list, 2000);
        }
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        assertFalse(Glide.with((Activity) a).isPaused());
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

    @Test
    public void aGamesVideoListStopsAskingAfterItsEmptyLastPage() throws Exception {
        MainActivity m = Screens.launch();
        // the final's sessions are pages of three after the one named: the page after the fourth and last is empty
        AtomicInteger asked = new AtomicInteger();
        Server.Route sessions = Schedules.countSessionPages(Screens.server, "6", asked);
        try {
            RecyclerView list = firstGamesVideos(m);
            // the user scrolls down to the last session, which asks for the page after it
            Screens.waitFor(() -> {
                if (list.canScrollVertically(1)) list.scrollBy(0, list.getHeight() / 2);
                return asked.get() > 0 && Screens.texts(list).contains("黄队");
            });
            Host.pass(1000);
            // then moves the list up and down a little at its end: the empty last page said there is no more
            for (int i = 0; i < 3; i++) {
                list.scrollBy(0, -20);
                list.scrollBy(0, 20);
                Host.pass(1000);
            }
            assertEquals(1, asked.get());
        } finally {
            Schedules.restore(Screens.server, "match/game/schedule", sessions);
        }
    }

    @Test
    public void allMatchesKeepTheirPlaceWhenTheListLoadsMore() throws Exception {
        // more matches tomorrow than a screen holds
        MainActivity m = Screens.launch();
        Schedules.addMatches(Screens.server, 1, 8);
        try {
            AllMatchActivity a = allMatches(m);
            RecyclerView list = a.findViewById(R.id.rv_community);
            Screens.frames(list, 1000);
            // the user scrolls down to the last match, which loads the days after it; the list never moves back up
            int[] up = {0};
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy < 0) up[0] -= dy;
                }
            });
            Screens.waitFor(() -> {
                list.scrollBy(0, list.getHeight() / 2);
                Screens.frames(list, 100);
                return !list.canScrollVertically(1) && Screens.row(list, "加赛第8场") != null;
            });
            Host.pass(2000);
            Screens.frames(list, 2000);
            assertEquals(0, up[0]);
            assertFalse(list.canScrollVertically(1));
        } finally {
            Schedules.removeAdded(Screens.server);
        }
    }

    @Test
    public void allMatchesKeepTheirRowsWhenLoadingMoreFails() throws Exception {
        MainActivity m = Screens.launch();
        // the days after today fail on the server
        AtomicInteger failed = new AtomicInteger();
        Server.Route list = Schedules.failAfterToday(Screens.server, failed);
        try {
            AllMatchActivity a = allMatches(m);
            RecyclerView rows = a.findViewById(R.id.rv_community);
            // today's matches fill less than the screen: the list goes on to load tomorrow's, which fails
            Screens.waitFor(() -> failed.get() > 0);
            Host.pass(2000);
            assertTrue(Screens.texts(rows).contains("蓝队"));
        } finally {
            Schedules.restore(Screens.server, "match/schedule/list", list);
        }
    }
}
