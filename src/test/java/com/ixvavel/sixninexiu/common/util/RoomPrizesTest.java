/*
 * Runs the turntable and red packet features end to end against a local Server. The server is
 * started before every test and stopped after it, so each test begins from its starting accounts
 * and rooms. Server rules are checked with call(), which posts form fields and parses the JSON
 * reply. The in-app paths log in, open a room, build the started MBLiveRoomActivity and poll with
 * await() until the UI shows the server's data.
 */
package com.ixvavel.sixninexiu.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.game.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.nineshow.nineshowsdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import replacement.Server;

/**
 * What a viewer wins in a room. The turntable: the anchor puts one up in room 600001; a viewer in the room sees its icon,
 * opens it, pays and spins it. The red packet of room 600002: a viewer grabs a share. Then the rules of each.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class RoomPrizesTest {
    /**
     * Replaced for each test, so the wheel ids the server hands out begin again in every test; the
     * hardcoded turntableId values below expect the first wheel a test sends to be 1.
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

    @Test
    public void aViewerPaysTheWheelAndAnItemIsDrawn() throws Exception {
        String anchor = token("13800000002", "anchor888");
        assertEquals(200, call("game/turntable/send", "token", anchor, "money", "5000", "items", "唱一首歌,跳一段舞,讲个笑话,比个心").get("code").getAsInt());

        NsLive.initSDK(RuntimeEnvironment.getApplication());
        // NsApp keeps the user in a static field. Clearing it first makes the await below wait for
        // this login, not return a user left over from an earlier test.
        NsApp.mUserBase = null;
        LoginRequest.loginUser("13800000001", "secret123", new LoginRequest.CallBack() {
            public void success(Object object) {
            }

            public void error(int errorCode) {
            }

            public void neterror(int errorCode, String msg) {
            }
        });
        assertNotNull(await(() -> NsApp.mUserBase));
        // Robolectric does not launch the started activity, so the Intent is taken from the
        // application's shadow and built with setup() to run it up to resume.
        Utils.openLiveRoom(RuntimeEnvironment.getApplication(), 0, "600001", 1, "峡谷主播");
        MBLiveRoomActivity room = Robolectric.buildActivity(MBLiveRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The icon shows only after the room has loaded the wheel, so its visibility is polled
        // instead of read right after setup().
        View icon = await(() -> {
            View v = room.findViewById(R.id.iv_turntable_popup);
            return v != null && v.getVisibility() == View.VISIBLE ? v : null;
        });
        assertNotNull(icon);
        Screens.tap(icon);
        AlertDialog wheel = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The fourth slot showing the anchor's fourth item and the token line showing 5000 tie
        // this dialog to the wheel sent above.
        assertEquals("比个心", ((TextView) wheel.findViewById(R.id.tv_select_four)).getText().toString());
        assertTrue(((TextView) wheel.findViewById(R.id.tv_token)).getText().toString().contains("5000"));

        Screens.tap(wheel.findViewById(R.id.iv_rotate_start));
        TextView result = (TextView) wheel.findViewById(R.id.tv_token);
        // The result is written into the same tv_token view, so the wait watches its text change
        // from the price line to the result line.
        assertNotNull(await(() -> result.getText().toString().startsWith("此次转盘的项目是") ? result : null));
        String drawn = ((TextView) wheel.findViewById(R.id.tv_cancel_select)).getText().toString();
        assertTrue(drawn, Arrays.asList("唱一首歌", "跳一段舞", "讲个笑话", "比个心").contains(drawn));
        assertTrue(result.getText().toString().contains(drawn));
        // After the 5000 spin the viewer's money reads 0 and wealth 5000. These absolute values
        // depend on the account's starting balance on the server.
        JsonObject me = call("user/getuserinfo", "token", NsApp.mUserBase.getToken()).getAsJsonObject("data");
        assertEquals(0, me.get("money").getAsLong());
        assertEquals(5000, me.get("wealth").getAsLong());

        // one payer a wheel, and the anchor can no longer take it back
        JsonObject again = call("game/turntable/play", "token", anchor, "turntableId", "1", "rid", "600001");
        // Once a viewer has paid, a second play is refused, the anchor's cancel answers 400, and
        // the stored randItem equals the item the dialog showed.
        assertEquals("转盘已被其他用户开启", again.get("message").getAsString());
        assertEquals(400, call("game/turntable/cancel", "token", anchor, "turntableId", "1", "rid", "600001").get("code").getAsInt());
        assertEquals(drawn, call("game/turntable/getTurntableInfo", "turntableId", "1").getAsJsonObject("data").get("randItem").getAsString());

        // a viewer short of money is sent to pay (4202)
        String other = token("13800000004", "passer111");
        assertEquals(200, call("game/turntable/send", "token", other, "money", "5000", "items", "唱一首歌,跳一段舞,讲个笑话,比个心").get("code").getAsInt());
        // The viewer's money, brought to 0 by the first spin, is short for wheel 2, so the play
        // answers 4202.
        JsonObject poor = call("game/turntable/play", "token", NsApp.mUserBase.getToken(), "turntableId", "2", "rid", "600002");
        assertEquals(4202, poor.get("code").getAsInt());
    }

    @Test
    public void onlyAnAnchorPutsUpAWheelOfFourItemsAtItsPrice() throws Exception {
        String anchor = token("13800000002", "anchor888");
        String viewer = token("13800000001", "secret123");
        // Only the anchor account may send. A viewer's send is refused for permission, and the
        // anchor's 4999 price and its repeated items are each answered with 400.
        assertEquals("没有权限", call("game/turntable/send", "token", viewer, "money", "5000", "items", "a,b,c,d").get("message").getAsString());
        assertEquals(400, call("game/turntable/send", "token", anchor, "money", "4999", "items", "a,b,c,d").get("code").getAsInt());
        assertEquals(400, call("game/turntable/send", "token", anchor, "money", "5000", "items", "a,b,c,c").get("code").getAsInt());
        assertEquals(200, call("game/turntable/addItem", "token", anchor, "item", "倒立").get("code").getAsInt());
        // An item added with addItem comes back first in the anchor's itemList.
        assertEquals("倒立", call("game/turntable/turntableInit", "token", anchor).getAsJsonObject("data").getAsJsonArray("itemList").get(0).getAsString());

        // an unplayed wheel can be cancelled; it is then over
        call("game/turntable/send", "token", anchor, "money", "6000", "items", "倒立,b,c,d");
        // The rejected sends created no wheel, so this 6000 wheel is expected as id 1. Cancelling
        // it sets stage 0, and a later play reports it closed.
        assertEquals(200, call("game/turntable/cancel", "token", anchor, "turntableId", "1", "rid", "600001").get("code").getAsInt());
        assertEquals(0, call("game/turntable/getTurntableInfo", "turntableId", "1").getAsJsonObject("data").get("stage").getAsInt());
        assertEquals("转盘已关闭", call("game/turntable/play", "token", viewer, "turntableId", "1", "rid", "600001").get("message").getAsString());
    }

    @Test
    public void aViewerGrabsAShareOfTheRedPacket() throws Exception {
        NsLive.initSDK(RuntimeEnvironment.getApplication());
        NsApp.mUserBase = null;
        LoginRequest.loginUser("13800000001", "secret123", new LoginRequest.CallBack() {
            public void success(Object object) {
            }

            public void error(int errorCode) {
            }

            public void neterror(int errorCode, String msg) {
            }
        });
        assertNotNull(await(() -> NsApp.mUserBase));
        Utils.openLiveRoom(RuntimeEnvironment.getApplication(), 0, "600002", 1, "路人甲");
        MBLiveRoomActivity room = Robolectric.buildActivity(MBLiveRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewGroup packet = (ViewGroup) room.findViewById(R.id.fl_redpacket);
        // The grab button is the last child of fl_redpacket. The wait needs both a child and a
        // visible container, because the packet appears only after the room loads.
        TextView grab = await(() -> packet.getChildCount() > 0 && packet.getVisibility() == View.VISIBLE ? (TextView) packet.getChildAt(packet.getChildCount() - 1) : null);
        assertEquals("红包 x5\n抢", grab.getText().toString());
        Screens.tap(grab);
        // The label carries the shares left: x5 before the tap, x4 once the grab is answered.
        assertNotNull(await(() -> grab.getText().toString().equals("红包 x4\n抢") ? grab : null));
        long money = call("user/getuserinfo", "token", NsApp.mUserBase.getToken()).getAsJsonObject("data").get("money").getAsLong();
        // With a starting balance of 5000, this bound allows one share of 1 to 500.
        assertTrue(String.valueOf(money), money > 5000 && money <= 5500);
        // The same packet cannot be grabbed twice, and the same key sent with room 600001 is
        // answered with the all-grabbed message.
        assertEquals("您已经抢过这个红包了", call("redbag/grab", "token", NsApp.mUserBase.getToken(), "rid", "600002", "key", "rb600002").get("message").getAsString());
        assertEquals("红包已经被抢完了", call("redbag/grab", "token", NsApp.mUserBase.getToken(), "rid", "600001", "key", "rb600002").get("message").getAsString());
    }

    public static String token(String mobile, String password) throws Exception {
        // Logs in over the HTTP API without the app. If a reply lacks data.token, this throws
        // rather than returning null.
        return call("oAuth/regLogin/login", "accountname", mobile, "password", password).getAsJsonObject("data").get("token").getAsString();
    }

    public static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // Names are sent raw and values URL-encoded as UTF-8, so call(p, "a", "1", "b", "x y")
        // sends a=1&b=x+y. An odd count fails with an index error.
        for (int i = 0; i < kv.length; i += 2) form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.liveshow.example/" + path).openConnection();
        // setDoOutput(true) makes HttpURLConnection send the form as a POST.
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The codes these tests assert, such as 400 and 4202, are read from the JSON body's
            // code field, not from the HTTP status.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Idles the main looper until the value is there, for up to 10 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Each round sleeps 100 ms of real time for background threads, then advances the main
        // looper by 500 ms so posted and delayed UI work runs.
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The value is read once more after the loop, so a value that appears in the last round is
        // still returned; otherwise the result is null, which callers fail with assertNotNull.
        return value.get();
    }
}
