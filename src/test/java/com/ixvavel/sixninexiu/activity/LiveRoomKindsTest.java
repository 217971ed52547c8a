package com.ixvavel.sixninexiu.activity;

import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.await;
import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.call;
import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldano.esports.start.Host;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.ijkplayer.widget.media.IjkVideoView;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.CupidRoomTest;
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

import replacement.Server;

/**
 * Rooms of other kinds. A grand room (600101) from the hall plays the anchor on its main mic and follows its credit,
 * and the user chats there and reads the line once, then opens its mic popup: the anchors on the mics and the room's
 * grand cards (none: nothing in the store gives one);
 * a password grand room (600102) from the grand-room list lets in only with its password; a viewer of a room in a PK
 * (600201 against 600202) sees the PK bar with both sides' scores, moved by a gift in either room.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class LiveRoomKindsTest {
    Server server;

    @Before
    public void start() throws Exception {
        server = Server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aGrandRoomFromTheHallPlaysItsMainMic() throws Exception {
        LiveRoomActivity room = LiveHallTabsTest.roomFromHall("13800000001", "secret123", "电竞豪华厅");
        TextView anchor = (TextView) room.findViewById(R.id.ns_live_anchor_name);
        assertNotNull(await(() -> "峡谷主播".equals(anchor.getText().toString()) ? anchor : null));
        assertTrue(((IjkVideoView) room.findViewById(R.id.fl_playerview)).isPlaying());

        // once the viewer is in the room's chat, a gift to its anchor moves the anchor's progress
        assertNotNull(await(() -> inChat("600101", "电竞小王")));
        call("send/sendgift", "token", token("13800000004", "passer111"), "rid", "600101", "gid", "3");
        TextView progress = (TextView) room.findViewById(R.id.ns_live_rank_progress_center_text);
        String expected = "升级还差" + Utils.getRemainCredit("1000") + "九币";
        assertNotNull(await(() -> expected.equals(progress.getText().toString()) ? progress : null));

        // the user chats in the room and reads the line once
        CupidRoomTest.chatsAndReadsTheLineOnce(room, "主播晚上好");

        // the mic button opens the popup listing the anchors on the mics, and its second tab the room's grand cards
        Screens.tap(room, R.id.iv_tab_type);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup pages = (ViewGroup) pop.findViewById(R.id.moremicpager);
        ListView mics = (ListView) pages.getChildAt(0).findViewById(R.id.listview);
        assertNotNull(await(() -> mics.getChildCount() == 2 ? mics : null));
        Screens.tap(pop.findViewById(R.id.deluxeroom_button02));
        Screens.frames(pop, 800);
        View cards = pages.getChildAt(1);
        assertNotNull(await(() -> cards.findViewById(R.id.ns_emptyview).isShown() ? cards : null));
        assertTrue(cards.getGlobalVisibleRect(new Rect()));
    }

    /** True once the user is among the people in the room's chat. */
    static Boolean inChat(String rid, String nickname) {
        try {
            return call("v2/room_userlist/getUserList", "rid", rid).toString().contains(nickname) ? true : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPasswordRoomLetsInOnlyWithItsPassword() throws Exception {
        MainActivity main = Screens.launch();
        // nothing in the app opens the grand-room list (README)
        DeluxeRoomListActivity list = (DeluxeRoomListActivity) Host.start(new Intent(main, DeluxeRoomListActivity.class));
        assertNotNull(Screens.waitFor(() -> Screens.find(list.getWindow().getDecorView(), "电竞豪华厅")));
        View row = Screens.scrollToRow(list.getWindow().getDecorView(), "密码豪华厅");
        assertNotNull(row);
        View card = Screens.find(row, "密码豪华厅");
        while (card.getId() != R.id.item_left && card.getId() != R.id.item_right) card = (View) card.getParent();
        Screens.tap(card);
        EnterRoomInputPwdActivity pwd = Screens.follow(list);
        ((EditText) pwd.findViewById(R.id.et_input_pwd)).setText("1234");
        Screens.tap(pwd, R.id.enter_room_button);
        assertNotNull(await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        ((EditText) pwd.findViewById(R.id.et_input_pwd)).setText("8888");
        Screens.tap(pwd, R.id.enter_room_button);
        LiveRoomActivity room = Screens.follow(pwd);
        TextView anchor = (TextView) room.findViewById(R.id.ns_live_anchor_name);
        assertNotNull(await(() -> "路人甲".equals(anchor.getText().toString()) ? anchor : null));
        assertEquals(412, call("room/userInitRoomPassword", "rid", "699999", "pass", "8888").get("code").getAsInt());
    }

    @Test
    public void aViewerOfARoomInAPKSeesTheBar() throws Exception {
        call("send/sendgift", "token", token("13800000004", "passer111"), "rid", "600201", "gid", "2", "count", "3");
        MBLiveRoomActivity room = LiveHallTabsTest.roomFromHall("13800000001", "secret123", "擂台主播");
        TextView ours = await(() -> (TextView) room.findViewById(R.id.tv_rank_1));
        assertNotNull(await(() -> "我方 30".equals(ours.getText().toString()) ? ours : null));
        assertEquals("0 对方", ((TextView) room.findViewById(R.id.tv_rank_2)).getText().toString());
        assertEquals("才艺对决", ((TextView) room.findViewById(R.id.tv_theme)).getText().toString());
        assertNotNull(await(() -> ((ProgressBar) room.findViewById(R.id.progress_rank)).getProgress() == 100 ? true : null));
        // a gift in either room moves the bar of both
        assertNotNull(await(() -> inChat("600201", "电竞小王")));
        call("send/sendgift", "token", token("13800000004", "passer111"), "rid", "600202", "gid", "2", "count", "6");
        TextView theirs = (TextView) room.findViewById(R.id.tv_rank_2);
        assertNotNull(await(() -> "60 对方".equals(theirs.getText().toString()) ? theirs : null));
        call("send/sendgift", "token", token("13800000004", "passer111"), "rid", "600201", "gid", "2", "count", "3");
        assertNotNull(await(() -> "我方 60".equals(ours.getText().toString()) ? ours : null));
        assertEquals(50, ((ProgressBar) room.findViewById(R.id.progress_rank)).getProgress());
        // the other side sees itself first, and a room in no PK none
        assertEquals("资讯编辑", call("v2/room_live/getRoomPkState", "rid", "600202").getAsJsonObject("data").getAsJsonArray("user").get(0).getAsJsonObject().get("nickname").getAsString());
        assertEquals(0, call("v2/room_live/getRoomPkState", "rid", "600001").getAsJsonObject("data").get("is_pk").getAsInt());
    }
}
