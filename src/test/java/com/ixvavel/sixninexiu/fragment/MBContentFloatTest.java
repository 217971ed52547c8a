/*
 * Runs the live room's song request, true-love group and network check end to end against a
 * replacement server that is started before each test and stopped after it. It also calls the
 * server's song and fan-group API directly to check its rules. UI tests enter the room through the
 * hall, wait for the chat fragment, then open panels through the more menu. The helpers poll
 * through await with suppliers that return null until their condition holds. Direct calls reuse
 * the token of the user held in NsApp.mUserBase.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.esports.start.Host;
import com.aldano.game.Screens;
import com.google.gson.JsonObject;
import com.ixvavel.sixninexiu.activity.FeedbackActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.RoomPrizesTest;
import com.nineshow.nineshowsdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import replacement.Feedback;
import replacement.Server;

import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.await;
import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.call;

/**
 * The room's panels over the server's data, in room 600001 opened from the hall. Songs: a viewer opens the song list
 * from the room's more menu, picks one of the
 * anchor's songs and pays for it; the request shows in the list of requested songs. True love: a member of the anchor's
 * fan group opens it and sees the group and its own points. The network check from the more menu sends its feedback.
 * Then the rules of each.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class MBContentFloatTest {
    /**
     * Set in start and cleared in stop, so every test here runs with its own started server.
     */
    Server server;

    @Before
    public void start() throws Exception {
        server = Server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The song book that 点歌 opens in the room's chat, once the user has picked its first song and paid for it. */
    private static ListView firstSongPicked(MBLiveRoomActivity room) throws Exception {
        // The chat fragment must have its room info before the more menu is used, so chat is
        // waited on first.
        chat(room);
        menu(room, "点歌");

        // fragment returns null until the song book is attached, so await keeps polling until it
        // appears.
        NewPlayListFragment book = await(() -> fragment(room, NewPlayListFragment.class));
        ListView songs = (ListView) book.getView().findViewById(R.id.listview);
        // The first pick needs the list filled: the adapter must hold exactly the three songs
        // first.
        assertNotNull(await(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 3 ? songs : null));
        // Row 0 is only a laid-out child while the list sits at its top, so the check waits for
        // that.
        View first = await(() -> songs.getFirstVisiblePosition() == 0 ? songs.getChildAt(0) : null);
        assertEquals("峡谷晚风", ((TextView) first.findViewById(R.id.name)).getText().toString());
        Screens.tap(first.findViewById(R.id.btn));
        // The latest popup is the confirm dialog that the song's button opened, and its confirm
        // button pays.
        PopupWindow to = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(to.getContentView().findViewById(R.id.txt_standard_dialog_confirm));

        // The 点歌成功 toast marks the purchase as accepted before the list is handed back.
        assertNotNull(await(() -> "点歌成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        return songs;
    }

    @Test
    public void aRequestedSongIsPaidAndListed() throws Exception {
        MBLiveRoomActivity room = enter("13800000004", "passer111");
        firstSongPicked(room);
        // After the paid song, the server reports a balance of 0 for the logged-in viewer.
        assertEquals(0, call("user/getuserinfo", "token", NsApp.mUserBase.getToken()).getAsJsonObject("data").get("money").getAsLong());
        NewSongListFragment requested = fragment(room, NewSongListFragment.class);
        requested.getSongList();
        ListView list = (ListView) requested.getView().findViewById(R.id.listview);
        View row = await(() -> {
            // Row 0 is built straight from the adapter, so the check reads the data whether or not
            // the list has laid it out.
            View v = list.getAdapter() == null ? null : list.getAdapter().getView(0, null, list);
            return v != null && "峡谷晚风".equals(((TextView) v.findViewById(R.id.name)).getText().toString()) ? v : null;
        });
        assertNotNull(row);
        // Exactly one request is listed, and it is still pending (待处理).
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("待处理", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void aSongTypedAfterAPickedOneLeavesTheListAsItWas() throws Exception {
        MBLiveRoomActivity room = enter("13800000004", "passer111");
        ListView songs = firstSongPicked(room);

        // then a song the list doesn't hold, typed by its name
        Screens.type(room, R.id.et_input_songName, "自己的歌");
        tap(room.findViewById(R.id.btn_input_song_confirm));
        // Row 0 is rebuilt from the adapter, so the check sees the song book's current data rather
        // than a stale view.
        View row = songs.getAdapter().getView(0, null, songs);
        assertEquals("峡谷晚风", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("阿峰", ((TextView) row.findViewById(R.id.original)).getText().toString());
    }

    @Test
    public void theNetworkCheckSendsItsFeedback() throws Exception {
        MBLiveRoomActivity room = enter("13800000001", "secret123");
        chat(room);
        menu(room, "网络检测");
        // past what else opens meanwhile (the hall's sign-in page)
        Intent next = Screens.waitFor(() -> {
            Intent i = shadowOf(room).getNextStartedActivity();
            return i != null && new ComponentName(room, FeedbackActivity.class).equals(i.getComponent()) ? i : null;
        });
        // Robolectric only records started intents, so the feedback page is started by hand from
        // the recorded one.
        FeedbackActivity check = (FeedbackActivity) Host.start(next);
        TextView submit = (TextView) check.findViewById(R.id.tv_submit);
        // The submit button reading 提交 is the sign that the page is ready for input.
        assertNotNull(await(() -> "提交".equals(submit.getText().toString()) ? submit : null));
        Screens.tap(check, R.id.ll_selector_1);
        Screens.type(check, R.id.et_contactway, "13800000001");
        Screens.tap(submit);
        assertNotNull(await(() -> check.isFinishing() ? true : null));
        JsonObject sent = Feedback.fromRoom(server, "600001");
        // The trailing space is part of the content the page sends for the first option.
        assertEquals("视频卡顿 ", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("contact").getAsString());
    }

    @Test
    public void aSongCostsByTheAnchorsLevelAndNeedsTheMoney() throws Exception {
        String viewer = RoomPrizesTest.token("13800000001", "secret123");
        // Room 600009 returns 4250 here, and an unknown song id in 600001 returns 400.
        assertEquals(4250, call("send/buySong", "token", viewer, "rid", "600009", "id", "1").get("code").getAsInt());
        assertEquals(400, call("send/buySong", "token", viewer, "rid", "600001", "id", "99").get("code").getAsInt());
        // A song typed by name for the anchor takes all of this viewer's money, leaving 0.
        JsonObject typed = call("send/buySong", "token", viewer, "rid", "600001", "name", "自己的歌", "toname", "峡谷主播");
        assertEquals(0, typed.getAsJsonObject("data").get("money").getAsLong());
        // With the money gone, buying song 1 now returns 4255.
        assertEquals(4255, call("send/buySong", "token", viewer, "rid", "600001", "id", "1").get("code").getAsInt());
        assertEquals("自己的歌", call("room/getSelectSongList", "rid", "600001").getAsJsonArray("data").get(0).getAsJsonObject().get("songname").getAsString());
        // The anchor's credit is checked through the anchor's own token.
        assertEquals(5000, call("user/getuserinfo", "token", RoomPrizesTest.token("13800000002", "anchor888")).getAsJsonObject("data").get("credit").getAsLong());
    }

    @Test
    public void aMemberSeesTheTrueLoveGroupWithItsPoints() throws Exception {
        MBLiveRoomActivity room = enter("13800000004", "passer111");
        // Three of gift 2, sent before the chat opens, give this member the 30 points asserted
        // below.
        call("send/sendgift", "token", NsApp.mUserBase.getToken(), "rid", "600001", "gid", "2", "count", "3");
        chat(room);
        // the group's entry shows beside the signed anchor's name once the user follows him
        tap(room.findViewById(R.id.iv_add_attention));
        // The entry only shows after the follow, so the tap waits until it is shown.
        tap(await(() -> room.findViewById(R.id.iv_lovefans).isShown() ? room.findViewById(R.id.iv_lovefans) : null));
        ActiveFansFragment group = await(() -> fragment(room, ActiveFansFragment.class));
        TextView anchor = (TextView) group.getView().findViewById(R.id.tv_title_nickname);
        assertNotNull(await(() -> "峡谷主播".equals(anchor.getText().toString()) ? anchor : null));
        assertEquals("真爱", ((TextView) group.getView().findViewById(R.id.tv_username)).getText().toString());
        assertEquals("1", ((TextView) group.getView().findViewById(R.id.tv_fas_num)).getText().toString());
        assertEquals("30", ((TextView) group.getView().findViewById(R.id.my_love_value)).getText().toString());
    }

    @Test
    public void onlyTheAnchorNamesItsGroup() throws Exception {
        String anchor = RoomPrizesTest.token("13800000002", "anchor888");
        // A viewer's token is refused with the message 没有权限.
        assertEquals("没有权限", call("ucenter/lovefans/setGroupFans", "token", RoomPrizesTest.token("13800000001", "secret123"), "title", "团").get("message").getAsString());
        // The five-character title is refused with 400, while the three-character one below is
        // stored and read back as the room's badge.
        assertEquals(400, call("ucenter/lovefans/setGroupFans", "token", anchor, "title", "峡谷大战队").get("code").getAsInt());
        call("ucenter/lovefans/setGroupFans", "token", anchor, "title", "峡谷团");
        assertEquals("峡谷团", call("api/truelove/getTrueLoveInfo", "rid", "600001").getAsJsonObject("data").get("badge").getAsString());
    }

    /** The user starts the app, logs in and taps the hall's card of room 600001. */
    static MBLiveRoomActivity enter(String mobile, String password) throws Exception {
        return MBLiveFragmentChatTest.fromHall(mobile, password, "峡谷主播");
    }

    /** Taps the room's more button, then the menu's item with that text. */
    static void menu(MBLiveRoomActivity room, String item) throws Exception {
        // Goes through tap, so the more button also waits out the double-tap guard.
        tap(room.findViewById(R.id.iv_mb_liveroom_more_function));
        GridView grid = (GridView) room.findViewById(R.id.mb_liveroom_more_grid);
        // Polls the grid's children for the one whose more_text matches, and returns its
        // more_item, which is the view that takes the touch.
        View tapped = await(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (item.equals(((TextView) grid.getChildAt(i).findViewById(R.id.more_text)).getText().toString())) return grid.getChildAt(i).findViewById(R.id.more_item);
            }
            return null;
        });
        // the item takes the finger's touch itself (it shrinks while pressed): shown and sized, then touched
        Screens.tap(tapped);
        // Both events share one timestamp and the point (0,0), which is the item's own top-left
        // corner, so they land on it once it is sized.
        long t = SystemClock.uptimeMillis();
        tapped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        tapped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Taps as a finger does, no faster than the room's double-tap guards (they read the wall clock) allow. */
    static void tap(View v) throws InterruptedException {
        // Every tap through here costs 1100 ms of real time.
        Thread.sleep(1100);
        Screens.tap(v);
    }

    /** The room's chat fragment once the room is entered. */
    static MBLiveChatFragment chat(MBLiveRoomActivity room) throws Exception {
        return await(() -> {
            // The chat fragment is a child of the fragment in R.id.main, and it is only returned
            // once getRoomInfo is non-null.
            for (Fragment f : room.getSupportFragmentManager().findFragmentById(R.id.main).getChildFragmentManager().getFragments()) {
                if (f instanceof MBLiveChatFragment && ((MBLiveChatFragment) f).getRoomInfo() != null) return (MBLiveChatFragment) f;
            }
            return null;
        });
    }

    /**
     * Searches the activity's fragments and one level of their children, and returns the first
     * instance of type. It returns null when there is none, which lets await poll on it.
     */
    static <T extends Fragment> T fragment(MBLiveRoomActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Only fragments that have a host are searched for child fragments.
            if (f.getHost() != null) {
                for (Fragment g : f.getChildFragmentManager().getFragments()) if (type.isInstance(g)) return type.cast(g);
            }
        }
        return null;
    }
}
