/*
 * Exercises the user centre tab and the screens it opens against a server that start brings up
 * before each test, where it also logs in a default user. Some changes are checked by logging in
 * again and reading UserManager, others by waiting for texts on screen. Data is set up through
 * API_User calls whose callbacks count answers with code 200 into an AtomicInteger that the test
 * waits on; a video news is written straight into the server's store instead. page finds the
 * fragments of pager screens by class once their views exist. Several tests relaunch the app and
 * log a user in on the main screen before they open history, collects, black list, settings or
 * profile screens.
 */
package com.aldano.game.future.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.usercenter.fragment.CollectInfoFragment;
import com.aldano.game.future.usercenter.fragment.CommentListFragment;
import com.aldano.game.future.usercenter.fragment.InfoPraiseFragment;
import com.aldano.game.server.api.API_User;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.popup.EliminatePopup;
import com.aldano.library.dialog.UpdataDialog;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import replacement.Server;
import replacement.Sms;
import replacement.Store;
import replacement.Versions;

import static com.aldano.game.future.usercenter.UserScreens.gridEntry;
import static com.aldano.game.future.usercenter.UserScreens.item;
import static com.aldano.game.future.usercenter.UserScreens.next;
import static com.aldano.game.future.usercenter.UserScreens.tap;
import static com.aldano.game.future.usercenter.UserScreens.userTab;
import static com.aldano.game.future.usercenter.UserScreens.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre tab and the pages it opens, over the server replacement's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UserCenterTest {
    /**
     * Set by start before every test, and read by tests that reach into the server for SMS codes,
     * releases and the store; stopServer stops whichever server it holds at the end.
     */
    static Server server;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() throws Exception {
        // Each test gets the server that Screens.start returns, so the field is replaced before
        // every test.
        server = Screens.start();
        // the login screen's double-click guard reads the wall clock
        Thread.sleep(1000);
        // This is the default user; tests that need another user log that one in themselves.
        Screens.logIn("13800000002", "anchor888");
    }

    @Test
    public void nicknameIsSavedFromTheProfile() {
        MainActivity main = userTab();
        tap(main.findViewById(R.id.usercenter_info));
        Activity profile = next(main);
        // The profile must show the city that UserManager holds for the logged-in user.
        assertTrue(Screens.texts(profile).contains(UserManager.ins().getCity()));
        tap(profile.findViewById(R.id.user_setting_nick));
        Activity nick = next(profile);
        Screens.type(nick, R.id.modify_edit, "峡谷新主播");
        tap(nick.findViewById(R.id.modify_over));
        Screens.waitFor(nick::isFinishing);

        // Logging in again reloads the user from the server, so the nickname read next is the one
        // the server saved.
        Screens.logIn("13800000002", "anchor888");
        assertEquals("峡谷新主播", UserManager.ins().getNickname());
    }

    @Test
    public void logOutFromTheProfile() {
        MainActivity main = userTab();
        tap(main.findViewById(R.id.usercenter_info));
        Activity profile = next(main);
        tap(profile.findViewById(R.id.user_logout));
        Screens.waitFor(profile::isFinishing);
        // Once the profile closes, UserManager must no longer hold a logged-in user.
        assertFalse(UserManager.ins().isLogin());
    }

    @Test
    public void shortNicknameIsRefused() {
        MainActivity main = userTab();
        tap(main.findViewById(R.id.usercenter_info));
        Activity profile = next(main);
        tap(profile.findViewById(R.id.user_setting_nick));
        Activity nick = next(profile);
        // Two characters fall short of the four the toast asks for: the refusal comes as a toast,
        // and the screen stays open.
        Screens.type(nick, R.id.modify_edit, "ab");
        tap(nick.findViewById(R.id.modify_over));
        assertEquals("昵称至少要4个字符才行啊", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
    }

    @Test
    public void cityIsChosenFromTheServersList() {
        MainActivity main = userTab();
        tap(main.findViewById(R.id.usercenter_info));
        Activity profile = next(main);
        tap(profile.findViewById(R.id.user_setting_address));
        Activity city = next(profile);
        ExpandableListView list = city.findViewById(R.id.rv_community);
        // The adapter holds the server's list; all three groups must be present before the third,
        // at index 2, can be expanded.
        Screens.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        list.expandGroup(2);
        View shenzhen = Screens.waitFor(() -> viewWithText(list, "深圳"));
        // The tap goes to the text's parent, the row that takes the click.
        tap((View) shenzhen.getParent());
        Screens.waitFor(city::isFinishing);

        // As with the nickname, logging in again shows what the server saved.
        Screens.logIn("13800000002", "anchor888");
        assertEquals("深圳", UserManager.ins().getCity());
    }

    @Test
    public void myCommentsPageOnToTheSecondPage() {
        // All 25 comments go on news 1, newest first: with pages of 20, the first page shows
        // comments 25 down to 6 and the second page 5 down to 1.
        write(25, 25);

        FragmentActivity page = (FragmentActivity) gridEntry("我的评论");
        // The newest comment showing means the first page has loaded.
        Screens.waitFor(() -> Screens.texts(page).contains("第25条评论"));
        Fragment comments = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // If several CommentListFragments are found, the last one is used, and the test
            // expects at least one since getView is called on it next.
            if (f instanceof CommentListFragment) comments = f;
        }
        RecyclerView list = comments.getView().findViewById(R.id.rv_community);
        // the first page holds 20; the list asks for the next one once the user scrolls to its end
        Screens.waitFor(() -> {
            // Each poll scrolls far past the end again, because one scroll may land before the
            // next page has been appended.
            list.scrollBy(0, 10000);
            return list.getAdapter().getItemCount() >= 25;
        });
        // Comment 1 is the oldest and sits on the second page, so finding it proves that page was
        // added to the list.
        Screens.waitFor(() -> Screens.scrollToRow(list, "第1条评论"));
    }

    /** Comments 第1条评论 to 第{count}条评论, the first {onNews1} on news 1 and the rest on news 2. */
    private static void write(int count, int onNews1) {
        // Counts only answers with code 200.
        AtomicInteger posted = new AtomicInteger();
        for (int i = 1; i <= count; i++) {
            API_User.ins().issueComment("test", i <= onNews1 ? "1" : "2", "第" + i + "条评论", "", new JsonResponseCallback() {
                @Override
                public boolean onJsonResponse(JSONObject data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                    if (errCode == 200) posted.incrementAndGet();
                    return false;
                }
            });
            // one after another, as a user writes them, so that the list's order is theirs
            int written = i;
            // written is a fixed copy of i for the lambda, and the wait lasts until comment i's
            // answer with code 200 has come in, so each comment is sent only after the one before
            // it succeeded.
            Screens.waitFor(() -> posted.get() == written);
        }
    }

    @Test
    public void aLikeInMyCommentsStaysWhenItsRowComesBack() {
        // the newest comment, at the top, is on another news than the seven below it
        write(8, 7);

        FragmentActivity page = (FragmentActivity) gridEntry("我的评论");
        // The fragment manager is searched on every poll until a CommentListFragment has a view,
        // because the page's list exists only from then on.
        RecyclerView list = Screens.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommentListFragment && f.getView() != null) return (RecyclerView) f.getView().findViewById(R.id.rv_community);
            }
            return null;
        });
        View row = item(list, "第8条评论");
        // The current like count is read first, so the test holds for any starting value.
        int likes = Integer.parseInt(((TextView) row.findViewById(R.id.txt_zan)).getText().toString());
        tap(row.findViewById(R.id.rl_zan));
        Screens.waitFor(() -> ((TextView) row.findViewById(R.id.txt_zan)).getText().toString().equals("" + (likes + 1)));
        // the user scrolls down to the oldest comment and back up: the row is bound again, and keeps the like
        item(list, "第1条评论");
        // Scrolling far past the top brings the list back to its first row, and idling the main
        // looper runs the layout that binds it again before it is read.
        list.scrollBy(0, -100000);
        shadowOf(Looper.getMainLooper()).idle();
        // The row is fetched again, since the view held in row may have been recycled for another
        // comment.
        View again = item(list, "第8条评论");
        assertEquals("" + (likes + 1), ((TextView) again.findViewById(R.id.txt_zan)).getText().toString());
        // and a second tap takes the like back
        tap(again.findViewById(R.id.rl_zan));
        Screens.waitFor(() -> ((TextView) again.findViewById(R.id.txt_zan)).getText().toString().equals("" + likes));
    }

    /** The page of the collects screen that the fragment shows, once the pager has made it. */
    private static View page(FragmentActivity screen, Class<? extends Fragment> kind) {
        // Polls until a fragment of the given class has a view and returns that view; a fragment
        // may be in the manager before its view is created, which is why a null view is skipped.
        return Screens.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (kind.isInstance(f) && f.getView() != null) return f.getView();
            }
            return null;
        });
    }

    @Test
    public void commentsTabOfMyCollectsListsMyComments() {
        AtomicInteger posted = new AtomicInteger();
        // One comment on news 1 is posted and its answer awaited before the collects screen opens.
        API_User.ins().issueComment("test", "1", "从收藏页看到的评论", "", new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                if (errCode == 200) posted.incrementAndGet();
                return false;
            }
        });
        Screens.waitFor(() -> posted.get() == 1);

        FragmentActivity screen = (FragmentActivity) gridEntry("我的收藏");
        View comments = page(screen, CommentListFragment.class);
        // the pager made the comments page beside the collects; the 评论 tab shows it
        tap(screen.findViewById(R.id.history_info_rel));
        Screens.waitFor(() -> Screens.texts(comments).contains("从收藏页看到的评论"));
    }

    @Test
    public void praisesTabOfMyCollectsListsTheLikedNews() {
        AtomicInteger liked = new AtomicInteger();
        // A like on news 1, whose title the praise page must then list.
        API_User.ins().addGood("test", "1", new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                if (errCode == 200) liked.incrementAndGet();
                return false;
            }
        });
        Screens.waitFor(() -> liked.get() == 1);

        FragmentActivity screen = (FragmentActivity) gridEntry("我的收藏");
        View praises = page(screen, InfoPraiseFragment.class);
        tap(screen.findViewById(R.id.history_game_rel));
        Screens.waitFor(() -> Screens.texts(praises).contains("全球总决赛八强出炉"));
    }

    @Test
    public void myCollectsShowTheCollectedNews() {
        AtomicInteger done = new AtomicInteger();
        API_User.ins().addCollect("test", "1", 0, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                if (errCode == 200) done.incrementAndGet();
                return false;
            }
        });
        Screens.waitFor(() -> done.get() == 1);

        Activity page = gridEntry("我的收藏");
        // The title is searched across the whole screen, so no tab needs to be tapped.
        Screens.waitFor(() -> Screens.texts(page).contains("全球总决赛八强出炉"));
    }

    @Test
    public void editModePicksACollectedVideoByItsPlayButton() throws Exception {
        // a news video of the template that its row plays in place, as the news service lists it
        JsonObject video = new JsonObject();
        // The record carries the play URL and template 11 that the comment above speaks of, with
        // news type 1, check status 1 and the owner's uid.
        video.addProperty("uid", "10000002");
        video.addProperty("news_type", "1");
        video.addProperty("template_id", 11);
        video.addProperty("title", "收藏的决赛录像");
        video.addProperty("play_url", "http://img.cdn.example/video/1.mp4");
        video.addProperty("check_status", "1");
        // Server keeps its Store in a private field, so it is read by reflection; add stores the
        // record under the news table and key and returns it with news_id set, and that id is read
        // for the collects.
        java.lang.reflect.Field store = Server.class.getDeclaredField("store");
        store.setAccessible(true);
        String newsId = ((Store) store.get(server)).add("news", "news_id", video).get("news_id").getAsString();
        // collected before six news, the video is listed below them, out of sight
        AtomicInteger done = new AtomicInteger();
        // The video is collected first and news 2 to 7 after it, seven in all, each one awaited so
        // the server gets them in this order.
        String[] ids = {newsId, "2", "3", "4", "5", "6", "7"};
        for (int i = 0; i < ids.length; i++) {
            API_User.ins().addCollect("test", ids[i], 0, new StringResponseCallback() {
                @Override
                public boolean onStringResponse(String data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                    if (errCode == 200) done.incrementAndGet();
                    return false;
                }
            });
            // collected fixes i + 1 for the lambda, since after the i-th call i + 1 collects have
            // succeeded.
            int collected = i + 1;
            Screens.waitFor(() -> done.get() == collected);
        }

        FragmentActivity screen = (FragmentActivity) gridEntry("我的收藏");
        View collects = page(screen, CollectInfoFragment.class);
        // Another news title showing means the collect list has loaded before edit mode is
        // entered.
        Screens.waitFor(() -> Screens.texts(collects).contains("版本更新：装备调整一览"));
        // tv_modification switches the screen into edit mode.
        tap(screen.findViewById(R.id.tv_modification));
        // in edit mode the play button lies over the video, and a tap on it picks the row, also one first shown
        // while editing
        tap(item(collects.findViewById(R.id.rv_community), "收藏的决赛录像").findViewById(R.id.bt_video));
        // With one row picked, the delete button shows a count of 1.
        assertEquals("删除(1)", ((TextView) collects.findViewById(R.id.tv_delect)).getText().toString());
    }

    @Test
    public void followsAndFansAreListed() {
        AtomicInteger done = new AtomicInteger();
        // The default user follows user 10000001, whose row the follows list must then show.
        API_User.ins().addsAttentionList("test", "10000001", new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                if (errCode == 200) done.incrementAndGet();
                return false;
            }
        });
        Screens.waitFor(() -> done.get() == 1);

        MainActivity main = userTab();
        tap(main.findViewById(R.id.user_center_follow_rel));
        Activity follows = next(main);
        Screens.waitFor(() -> Screens.texts(follows).contains("电竞小王"));

        // The followed user now logs in, so the fans list is seen from the other side.
        Screens.logIn("13800000001", "secret123");
        MainActivity other = userTab();
        tap(other.findViewById(R.id.user_center_fans));
        Activity fans = next(other);
        // a fan's row tells when it followed
        Screens.waitFor(() -> Screens.texts(fans).contains("刚刚  关注了你"));
        // The screen's title confirms that the fans list is the screen shown.
        assertTrue(Screens.texts(fans).contains("粉丝列表"));
    }

    /** The user's profile screen, from the launcher through the user tab. */
    private static Activity profile(String mobile, String password) throws Exception {
        // Each caller gets a new launch with the user it names, instead of the login made in
        // start.
        MainActivity main = Screens.launch();
        Screens.logIn(mobile, password);
        Screens.tab(main, "我的");
        // Waiting for the nickname makes sure the user tab shows this user before its info entry
        // is tapped.
        Screens.waitFor(() -> Screens.texts(main).contains(UserManager.ins().getNickname()));
        tap(main.findViewById(R.id.usercenter_info));
        return next(main);
    }

    @Test
    public void historyListsTheReadNewsAndIsCleared() throws Exception {
        MainActivity main = Screens.launch();
        // the splash logs out a user the live SDK does not hold, so the user logs in on the main screen
        Screens.logIn("13800000002", "anchor888");
        // Both news are opened in turn, so the history gets two entries.
        for (String title : new String[]{"赛事复盘：决胜局关键团战", "打野路线全攻略"}) {
            View news = Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), title));
            while (!(news.getParent() instanceof RecyclerView)) news = (View) news.getParent();
            // The tap goes to the whole row, which the loop above reached by climbing parents
            // until the next parent is a RecyclerView.
            tap(news);
            Activity article = Screens.follow(main);
            // the host has no web engine: once the article's head loads its page, the test finishes it
            WebView web = article.findViewById(R.id.contentWebView);
            // The URL handed to onPageFinished is the one the WebView last loaded, so the client
            // is told about the page it asked for.
            shadowOf(web).getWebViewClient().onPageFinished(web, Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl()));
            Screens.waitFor(() -> Screens.texts(article).contains(title));
        }
        Screens.tab(main, "我的");
        // The history entry of the user tab's grid is found by its text.
        tap(item(main.findViewById(R.id.usercenter_wrapview), "历史记录"));
        Activity history = next(main);
        Screens.waitFor(() -> Screens.texts(history).containsAll(java.util.Arrays.asList("赛事复盘：决胜局关键团战", "打野路线全攻略")));
        // each row tells when it was read
        assertFalse(Screens.texts(history).contains("未知时间"));
        assertTrue(Screens.texts(history).contains("刚刚"));

        // Clearing is reached through edit mode and then confirmed with the dialog's positive
        // button.
        tap(history.findViewById(R.id.tv_modification));
        tap(history.findViewById(R.id.history_clear));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // the list is read again from the server, which has none left
        Screens.waitFor(() -> Screens.texts(history).contains("暂无数据"));
        assertFalse(Screens.texts(history).contains("打野路线全攻略"));
    }

    @Test
    public void historyListResumesImageLoadingOnceItComesToRest() throws Exception {
        MainActivity main = Screens.launch();
        // the splash logs out a user the live SDK does not hold, so the user logs in on the main screen
        Screens.logIn("13800000002", "anchor888");
        // Reading one news is enough for the history to have a row to drag.
        View news = Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "打野路线全攻略"));
        while (!(news.getParent() instanceof RecyclerView)) news = (View) news.getParent();
        tap(news);
        Activity article = Screens.follow(main);
        WebView web = article.findViewById(R.id.contentWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl()));
        Screens.waitFor(() -> Screens.texts(article).contains("打野路线全攻略"));
        Screens.tab(main, "我的");
        tap(item(main.findViewById(R.id.usercenter_wrapview), "历史记录"));
        Activity history = next(main);
        Screens.waitFor(() -> Screens.texts(history).contains("打野路线全攻略"));
        // the user drags the list up and lets it go, twice: image loading, paused while the list moves, runs again
        // once it stops (the app pauses and resumes Glide's loader for the activity as an Activity)
        RecyclerView list = (RecyclerView) Screens.row(history.getWindow().getDecorView(), "打野路线全攻略").getParent();
        // The list is the parent of the row; each pass drags it and then runs 2000 of frames so
        // the fling can end.
        for (int i = 0; i < 2; i++) {
            Screens.drag(list);
            Screens.frames(list, 2000);
        }
        // An idle list together with Glide not paused for the activity means loading resumed after
        // the last drag.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        assertFalse(Glide.with(history).isPaused());
    }

    @Test
    public void myCollectsPagesResumeImageLoadingOnceTheirListsComeToRest() throws Exception {
        // the user has collected, commented and liked a news, so each page of 我的收藏 lists it
        AtomicInteger done = new AtomicInteger();
        // One callback serves both the comment and the like; the collect needs a string callback,
        // and all three add to done.
        JsonResponseCallback counted = new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                if (errCode == 200) done.incrementAndGet();
                return false;
            }
        };
        API_User.ins().addCollect("test", "8", 0, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                if (errCode == 200) done.incrementAndGet();
                return false;
            }
        });
        API_User.ins().issueComment("test", "8", "收藏页里的评论", "", counted);
        API_User.ins().addGood("test", "8", counted);
        // The three requests are sent without waiting in between, and the wait ends once all three
        // have answered with code 200.
        Screens.waitFor(() -> done.get() == 3);
        MainActivity main = Screens.launch();
        // the splash logs out a user the live SDK does not hold, so the user logs in on the main screen
        Screens.logIn("13800000002", "anchor888");
        Screens.tab(main, "我的");
        tap(item(main.findViewById(R.id.usercenter_wrapview), "我的收藏"));
        FragmentActivity screen = (FragmentActivity) next(main);
        // tabs, pages and rows match by index: tab i shows a fragment of class pages[i], whose
        // list must contain rows[i]. The same title is expected on the collects page and on the
        // praise page.
        int[] tabs = {R.id.history_video_rel, R.id.history_info_rel, R.id.history_game_rel};
        List<Class<? extends Fragment>> pages = Arrays.asList(CollectInfoFragment.class, CommentListFragment.class, InfoPraiseFragment.class);
        List<String> rows = Arrays.asList("中单英雄梯度榜", "收藏页里的评论", "中单英雄梯度榜");
        for (int i = 0; i < tabs.length; i++) {
            tap(screen.findViewById(tabs[i]));
            // A second of frames lets the pager settle on the tapped tab before its page is looked
            // up.
            Screens.frames(screen.getWindow().getDecorView(), 1000);
            View shown = page(screen, pages.get(i));
            String text = rows.get(i);
            // The list is the parent of the row that has the expected text.
            RecyclerView list = (RecyclerView) Screens.waitFor(() -> Screens.row(shown, text)).getParent();
            // the user drags the page's list up and lets it go, twice: image loading, paused while the list moves,
            // runs again once it stops (the app pauses and resumes Glide's loader for the activity as an Activity)
            for (int drags = 0; drags < 2; drags++) {
                Screens.drag(list);
                Screens.frames(list, 2000);
            }
            assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
            // The cast makes Java pick Glide's with(Activity) overload instead of
            // with(FragmentActivity).
            assertFalse(Glide.with((Activity) screen).isPaused());
        }
    }

    @Test
    public void blackListRowsRemoveButtonTakesTheUserOff() throws Exception {
        MainActivity main = Screens.launch();
        // This user opens another user's article and blacklists its author.
        Screens.logIn("13800000004", "passer111");
        // the author is blacked from his article's share board
        tap(Screens.waitFor(() -> Screens.scrollToRow(main.getWindow().getDecorView(), "打野路线全攻略")));
        Activity article = Screens.follow(main);
        WebView web = article.findViewById(R.id.contentWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl()));
        Screens.waitFor(() -> Screens.texts(article).contains("打野路线全攻略"));
        tap(article.findViewById(R.id.ib_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_lahei));
        Screens.waitFor(() -> ShadowToast.showedToast("拉黑成功"));
        // The article is closed so the main screen is in front again before the settings are
        // opened.
        article.finish();
        Screens.tab(main, "我的");
        tap(main.findViewById(R.id.user_setting));
        Activity settings = next(main);
        tap(settings.findViewById(R.id.rl_black));
        Activity black = next(settings);
        // The author's row is found by nickname, and on this list its follow button must read as
        // remove.
        Button remove = Screens.waitFor(() -> Screens.row(black.getWindow().getDecorView(), "资讯编辑")).findViewById(R.id.btn_follow);
        assertEquals("移除", remove.getText().toString());
        tap(remove);
        // The row leaves the list once the server's answer has been applied.
        Screens.waitFor(() -> !Screens.texts(black).contains("资讯编辑"));
    }

    @Test
    public void aNewerVersionIsOfferedByTheSettingsUpdateCheck() throws Exception {
        MainActivity main = Screens.launch();
        Screens.tab(main, "我的");
        tap(main.findViewById(R.id.user_setting));
        Activity settings = next(main);
        // the store holds the app's own version: the start offered none
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdataDialog);

        // Versions.release adds a newer release on the server, with the note and download URL that
        // the dialog and the intent are checked against.
        Versions.release(server, "1011", "新增赛事提醒", "http://m.gamevendor.example/download/index.html#/");
        tap(settings.findViewById(R.id.check_version));
        // The supplier returns the decor view only while the latest dialog is an UpdataDialog and
        // null otherwise, so the wait lasts until that dialog is shown.
        View dialog = Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null);
        assertTrue(Screens.texts(dialog).contains("新增赛事提醒"));
        tap(Screens.find(dialog, "确定"));
        // Confirming starts a view intent, which is read from the settings activity's shadow.
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://m.gamevendor.example/download/index.html#/", download.getDataString());

        // 清除缓存 asks first, and its 确定 empties the cache
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is set as mounted before the tap, so the cache step sees external storage.
        tap(settings.findViewById(R.id.rl_eliminate_cache));
        View clear = Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EliminatePopup ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null);
        tap(Screens.find(clear, "确定"));
        Screens.waitFor(() -> ShadowToast.showedToast("清除成功"));
        // After the clear, the size label reads 0 kb.
        assertEquals("0 kb", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
    }

    @Test
    public void passwordIsChangedWithTheSmsCode() throws Exception {
        // profile launches the app anew and logs this user in.
        Activity profile = profile("13800000005", "voice555");
        tap(profile.findViewById(R.id.user_setting_pwd));
        Activity reset = next(profile);
        assertTrue(Screens.texts(reset).contains("修改密码"));
        // Sms.codeFor reads from the server the code it holds for the number.
        Screens.type(reset, R.id.phone_code, Sms.codeFor(server, "13800000005"));
        Screens.type(reset, R.id.phone_pwd, "voice777");
        tap(reset.findViewById(R.id.btn_register));
        Screens.waitFor(reset::isFinishing);

        // The same one-second pause as in start comes before the next login.
        Thread.sleep(1000);
        Screens.logIn("13800000005", "voice777");
        assertEquals("语音主播", UserManager.ins().getNickname());
    }

    @Test
    public void boundPhoneIsChangedToANewNumber() throws Exception {
        Activity profile = profile("13800000003", "editor666");
        // The entry is found by its text and tapped through its parent row.
        tap((View) Screens.find(profile.getWindow().getDecorView(), "修改手机号").getParent());
        Activity bind = next(profile);
        // the old number is unbound with its code, then the new one bound with its own
        for (String mobile : new String[]{"13800000003", "13900000021"}) {
            // Each pass types a number, asks for its code, enters the code the server holds and
            // submits; the first pass uses the old number and the second the new one.
            Screens.type(bind, R.id.et_phone, mobile);
            tap(bind.findViewById(R.id.sendcode));
            Screens.waitFor(() -> "发送验证码成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toasts lets the wait after submitting see only the toast the submit
            // produces.
            ShadowToast.reset();
            Screens.type(bind, R.id.et_phone_code, Sms.codeFor(server, mobile));
            tap(bind.findViewById(R.id.btn_finish));
            Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        // After the second pass the last toast must be the one for a successful binding.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());

        Thread.sleep(1000);
        // The new number with the old password must log the same user in.
        Screens.logIn("13900000021", "editor666");
        assertEquals("资讯编辑", UserManager.ins().getNickname());
    }
}
