package com.aldano.game.future.information.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
// a phone's screen: each tap brings its control into sight first
@Config(qualifiers = "w360dp-h640dp")
public class SearchVideoActivityTest {

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    /** Types the words into the search box and presses the keyboard's search key. */
    private static void search(SearchVideoActivity s, String words) {
        EditText box = s.findViewById(R.id.et_search);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchFindsUsersMatchesNewsAndVideosAndANewSearchReplacesThem() throws Exception {
        MainActivity main = Screens.launch();
        Screens.tap(main, R.id.img_search);
        SearchVideoActivity s = Screens.follow(main);

        search(s, "峡谷主播");
        View users = Screens.waitFor(() -> s.findViewById(R.id.recycle_part_3));
        Screens.waitFor(() -> Screens.texts(users).contains("峡谷主播"));
        assertTrue(Screens.texts(s).toString(), Screens.texts(s).containsAll(Arrays.asList("综合", "资讯", "视频", "赛事", "用户")));

        search(s, "总决赛");
        View matches = s.findViewById(R.id.recycle_part_5);
        Screens.waitFor(() -> Screens.texts(matches).contains("英雄联盟全球总决赛 小组赛第1场 红队 vs 蓝队"));
        assertTrue(Screens.texts(s.findViewById(R.id.recycle_part_2)).contains("全球总决赛八强出炉"));
        // no user is called so: the users found before are gone from every page of results
        View results = s.findViewById(R.id.fragmentviewpager);
        assertFalse(Screens.texts(results).toString(), Screens.texts(results).contains("峡谷主播"));

        search(s, "集锦");
        Screens.waitFor(() -> Screens.texts(s.findViewById(R.id.recycle_part_4)).contains("精彩集锦 第1期"));

        // a word that finds only matches shows them without the empty view
        search(s, "职业联赛");
        Screens.waitFor(() -> Screens.texts(matches).contains("王者荣耀职业联赛 小组赛第3场 绿队 vs 黄队"));
        // the 综合 page's empty view, beside its groups
        View page = (View) matches.getParent().getParent();
        assertEquals(View.GONE, page.findViewById(R.id.empty_view).getVisibility());
    }
}
