package com.ixvavel.sixninexiu.fragment;

import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.await;
import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.call;
import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.game.Screens;
import com.google.gson.JsonObject;
import com.ixvavel.sixninexiu.activity.LiveHallTabsTest;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.nineshow.nineshowsdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import replacement.Server;

/**
 * Voice room 600003, opened from the hall, has eight mic seats. A viewer taps an empty one and asks for it, the anchor
 * seats the viewer, the room is told and the seat shows the viewer. Then the rules the seats rest on.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class MBLiveVoiceRoomTest {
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
    public void aViewerAsksForASeatAndIsSeatedThere() throws Exception {
        MBLiveRoomActivity room = LiveHallTabsTest.roomFromHall("13800000001", "secret123", "语音主播");
        GridView seats = await(() -> {
            GridView g = (GridView) room.findViewById(R.id.live_voice_gridview);
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 8 ? g : null;
        });
        assertNotNull(seats);
        assertEquals("3号麦", seat(seats, 2).userName);

        Thread.sleep(1100); // the grid's double-tap guard reads the wall clock
        LiveHallTabsTest.tapRow(seats, seats.getChildAt(2 - seats.getFirstVisiblePosition()));
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(ask.getContentView().findViewById(R.id.btn_lianmai_post));
        JsonObject asked = await(() -> {
            try {
                JsonObject l = call("live/audoconnect/getRequestList", "rid", "600003").getAsJsonObject("data");
                return l.get("reqNum").getAsInt() == 1 ? l.getAsJsonArray("list").get(0).getAsJsonObject() : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(3, asked.get("micNum").getAsInt());

        String anchor = token("13800000005", "voice555");
        assertEquals(200, call("live/audoconnect/acceptRequest", "token", anchor, "rid", "600003", "srcuid", "10000001").get("code").getAsInt());
        ListView chat = (ListView) room.findViewById(R.id.lv_chat_list);
        assertNotNull(await(() -> shown(chat, "电竞小王 已连麦")));
        // the seat message from the chat server has the room fetch its seats again
        assertNotNull(await(() -> "电竞小王".equals(seat(seats, 2).userName) ? true : null));
    }

    @Test
    public void seatsAreOneEachAndTheAnchorsMuteHolds() throws Exception {
        String anchor = token("13800000005", "voice555"), a = token("13800000001", "secret123"), b = token("13800000004", "passer111");
        assertEquals("主播不能申请连麦", call("live/audoconnect/sendRequest", "token", anchor, "rid", "600003", "micNum", "1").get("message").getAsString());
        call("live/audoconnect/sendRequest", "token", a, "rid", "600003", "micNum", "1");
        call("live/audoconnect/acceptRequest", "token", anchor, "rid", "600003", "srcuid", "10000001");
        assertEquals("当前位置已被占用", call("live/audoconnect/sendRequest", "token", b, "rid", "600003", "micNum", "1").get("message").getAsString());
        // asked for any seat, b gets the first free one
        call("live/audoconnect/sendRequest", "token", b, "rid", "600003", "micNum", "0");
        assertEquals(400, call("live/audoconnect/acceptRequest", "token", a, "rid", "600003", "srcuid", "10000004").get("code").getAsInt());
        call("live/audoconnect/acceptRequest", "token", anchor, "rid", "600003", "srcuid", "10000004");
        JsonObject mics = call("live/audoconnect/getConnectData", "token", b, "rid", "600003").getAsJsonObject("data");
        assertEquals("路人甲", mics.getAsJsonObject("mic2").get("nickname").getAsString());
        assertEquals(2, mics.get("myRequsetStatus").getAsInt());

        call("live/audoconnect/closeQuiet", "token", anchor, "rid", "600003", "micNum", "1");
        assertEquals("你已被闭麦,请联系主播", call("live/audoconnect/openQuiet", "token", a, "rid", "600003", "micNum", "1").get("message").getAsString());
        assertEquals(400, call("live/audoconnect/closeQuiet", "token", b, "rid", "600003", "micNum", "1").get("code").getAsInt());

        call("live/audoconnect/exitConnect", "token", a, "rid", "600003", "micNum", "1");
        mics = call("live/audoconnect/getConnectData", "token", a, "rid", "600003").getAsJsonObject("data");
        assertEquals(false, mics.getAsJsonObject("mic1").has("uid"));
        assertEquals(0, mics.get("myRequsetStatus").getAsInt());
    }

    static MoreVoiceUserInfo seat(GridView seats, int i) {
        return (MoreVoiceUserInfo) seats.getAdapter().getItem(i);
    }

    static String shown(ListView chat, String part) {
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            String row = ((TextView) chat.getAdapter().getView(i, null, chat).findViewById(R.id.tv_content)).getText().toString();
            if (row.contains(part)) return row;
        }
        return null;
    }
}
