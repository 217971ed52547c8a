package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.server.entry.User;
import com.aldano.game.utils.logic.UserManager;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.fragment.AttentionFragment;
import com.ixvavel.sixninexiu.fragment.ChannelFragment;
import com.ixvavel.sixninexiu.fragment.CityFragment;
import com.ixvavel.sixninexiu.fragment.HotNewFragment;
import com.ixvavel.sixninexiu.fragment.TypePageFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.nineshow.nineshowsdk.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live hall from the launcher's 直播 tab: its pages list the store's anchors, its search finds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveHallTabsTest {

    @Before
    public void loggedOut() {
        // the app's and the SDK's statics outlive a test
        UserManager.loginUser = new User();
        NsApp.mUserBase = null;
        NsApp.eggImageData = null;
        NsApp.province = null;
    }

    @After
    public void stop() {
        Screens.server.stop(); // the next test starts over the seeded store
    }

    /** The view of the hall's page of that class. */
    static View page(MainActivity m, Class<?> type) {
        for (Fragment f : m.getSupportFragmentManager().findFragmentByTag("直播").getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /** Taps the hall's tab with that title, as a user turns to its page. */
    static void hallTab(MainActivity m, String title) {
        View hall = m.getSupportFragmentManager().findFragmentByTag("直播").getView();
        Screens.tap(Screens.find(hall.findViewById(R.id.moretab_indicator), title));
        Screens.frames(hall, 1000);
    }

    /**
     * The app from the launcher: the user logs in, opens the live tab and taps the card with that name on the hall's
     * 热门 page, scrolled to it; the room it opens.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T roomFromHall(String mobile, String password, String card) throws Exception {
        NsApp.mUserBase = null;
        MainActivity m = Screens.launch();
        Screens.logIn(mobile, password);
        Screens.waitFor(() -> NsApp.mUserBase);
        Screens.tab(m, "直播");
        View hot = page(m, HotNewFragment.class);
        View v = Screens.find(Screens.waitFor(() -> Screens.scrollToRow(hot, card)), card);
        while (v.getId() != R.id.item_left && v.getId() != R.id.item_right) v = (View) v.getParent();
        Thread.sleep(1100); // the card's double-tap guard reads the wall clock
        Screens.tap(v);
        return (T) Screens.follow(m);
    }

    static List<String> names(List<Version> games) {
        List<String> out = new ArrayList<>();
        for (Version v : games) out.add(v.getGame_name());
        return out;
    }

    @Test
    public void eachPageListsTheAnchorsOfTheStore() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "直播");
        // logged out, 关注 recommends every room
        View follow = page(m, AttentionFragment.class);
        Screens.waitFor(() -> Screens.texts(follow).contains("推荐关注"));
        assertTrue(Screens.texts(follow).containsAll(Arrays.asList("峡谷主播", "路人甲", "唱歌小美")));
        // 频道 shows a group with two anchors or more
        View channel = page(m, ChannelFragment.class);
        Screens.waitFor(() -> SdkScreensTest.find(channel, R.id.group_title, "好声音"));
        assertTrue(Screens.texts(channel).containsAll(Arrays.asList("语音主播", "唱歌小美")));
        // 同城, no province chosen: every room
        View city = page(m, CityFragment.class);
        Screens.waitFor(() -> Screens.texts(city).contains("唱歌小美"));
        assertTrue(Screens.texts(city).containsAll(Arrays.asList("峡谷主播", "路人甲", "语音主播")));
        // the games and the egg images the hall asks for when it starts
        // (the 爱神之箭 needs a login; 德州扑克 is for the rooms alone, 砸金蛋 for the square alone)
        Screens.waitFor(() -> names(GameCenterHelper.getRoomVersionListData()).equals(Arrays.asList("德州扑克")));
        assertEquals(Arrays.asList("砸金蛋"), names(GameCenterHelper.getDiscoveryVersionListData()));
        assertEquals("http://img.live.example/resource/mobile/image/egg/egga.png", Screens.waitFor(() -> NsApp.eggImageData).getEggpatha());
    }

    @Test
    public void aChosenProvinceListsItsRooms() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "直播");
        View city = page(m, CityFragment.class);
        Screens.waitFor(() -> Screens.texts(city).contains("峡谷主播"));
        hallTab(m, "同城");
        Screens.tap(city.findViewById(R.id.group_layout));
        SubPageActivity picker = Screens.follow(m);
        View beijing = Screens.waitFor(() -> Screens.scrollToRow(picker.getWindow().getDecorView(), "北京"));
        Screens.tap(beijing.findViewById(R.id.simple_content));
        assertTrue(picker.isFinishing());
        // the hall comes back to the front
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(m);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(m);
        Screens.waitFor(() -> Screens.texts(city).contains("路人甲") && !Screens.texts(city).contains("峡谷主播"));
        assertTrue(Screens.texts(city).containsAll(Arrays.asList("北京", "语音主播")));
    }

    @Test
    public void aProvinceChosenAfterLeavingTheHallListsItsRooms() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "直播");
        View city = page(m, CityFragment.class);
        Screens.waitFor(() -> Screens.texts(city).contains("峡谷主播"));
        // the user looks at another tab and comes back: the hall's pages lose their views and get them back
        Screens.tab(m, "资讯");
        Screens.tab(m, "直播");
        hallTab(m, "同城");
        Screens.tap(city.findViewById(R.id.group_layout));
        SubPageActivity picker = Screens.follow(m);
        View beijing = Screens.waitFor(() -> Screens.scrollToRow(picker.getWindow().getDecorView(), "北京"));
        Screens.tap(beijing.findViewById(R.id.simple_content));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(m);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(m);
        Screens.waitFor(() -> Screens.texts(city).contains("路人甲") && !Screens.texts(city).contains("峡谷主播"));
        assertFalse(city.findViewById(R.id.loading_layout).isShown());
    }

    @Test
    public void theFollowPageListsTheAnchorsIFollow() throws Exception {
        MainActivity m = Screens.launch();
        Screens.logIn("13800000001", "secret123");
        Screens.waitFor(() -> NsApp.mUserBase); // the SDK signs in with the app's account
        SdkScreensTest.post("http://api.liveshow.example/user/subscribeFollow", "followuid=10000021&identify=1");
        Screens.tab(m, "直播");
        View follow = page(m, AttentionFragment.class);
        Screens.waitFor(() -> Screens.texts(follow).contains("已经关注"));
        List<String> texts = Screens.texts(follow);
        assertTrue(texts.indexOf("已经关注") < texts.indexOf("唱歌小美") && texts.indexOf("唱歌小美") < texts.indexOf("推荐关注"));
        assertTrue(texts.indexOf("推荐关注") < texts.indexOf("峡谷主播"));
    }

    @Test
    public void aChannelGroupOpensItsPageWithItsRooms() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "直播");
        hallTab(m, "频道");
        ExpandableListView groups = page(m, ChannelFragment.class).findViewById(R.id.expand_listview);
        View title = Screens.waitFor(() -> SdkScreensTest.find(groups, R.id.group_title, "好声音"));
        View row = title;
        while (row.getParent() != groups) row = (View) row.getParent();
        Screens.tap(row);
        SubPageActivity more = Screens.follow(m);
        ViewPager pages = more.findViewById(R.id.moretab_viewPager);
        assertEquals("好声音", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        View voice = ((TypePageFragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem())).getView();
        Screens.waitFor(() -> Screens.texts(voice).contains("唱歌小美"));
        assertTrue(Screens.texts(voice).contains("语音主播"));
        assertFalse(Screens.texts(voice).contains("峡谷主播"));
    }

    @Test
    public void theNewcomersGroupOfTheHotPageOpensItsMorePage() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "直播");
        View hot = page(m, HotNewFragment.class);
        View row = Screens.waitFor(() -> Screens.scrollToRow(hot, "优质新人"));
        Screens.tap(row);
        SubPageActivity more = Screens.follow(m);
        assertEquals("优质新人", ((TextView) more.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void searchingANameFindsItsAnchor() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "直播");
        Screens.tap(m, R.id.tv_search);
        SubPageActivity search = Screens.follow(m);
        Screens.type(search, R.id.search_input, "小美");
        Screens.tap(search, R.id.search_icon_iv);
        View list = search.findViewById(R.id.search_list);
        Screens.waitFor(() -> Screens.texts(list).contains("唱歌小美"));
        assertFalse(Screens.texts(list).contains("峡谷主播"));

        // a name nobody has: the recommended rooms instead of the list
        Screens.type(search, R.id.search_input, "无此主播");
        Screens.tap(search, R.id.search_icon_iv);
        Screens.waitFor(() -> !list.isShown());
        assertTrue(Screens.texts(search.findViewById(R.id.recommend)).contains("峡谷主播"));
    }
}
