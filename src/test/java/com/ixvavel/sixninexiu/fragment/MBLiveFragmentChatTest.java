package com.ixvavel.sixninexiu.fragment;

import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.google.gson.JsonArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.RoomPrizesTest;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.client.ChatClient;
import com.ixvavel.sixninexiu.lib.client.ChatClientHandler;
import com.ixvavel.sixninexiu.lib.client.MessageBinaryDecoder;
import com.ixvavel.sixninexiu.lib.client.MessageEncoder;
import com.ijkplayer.widget.media.IjkVideoView;
import com.nineshow.nineshowsdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import replacement.Server;

/**
 * User A starts the app, logs in and taps the hall's card of room 600001; user B is a second chat client of the SDK in
 * the same room. The player gets the room's stream, each sees the other's chat, and A's gift from the gift panel
 * lowers A's balance and shows in both chats. A opens the guard list and takes a seat. The anchor makes B a manager
 * from B's card, and 我的管理 lists it on both sides. The replacement's HTTPS listener runs in this JVM and needs the JDK's TLS, not Conscrypt.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class MBLiveFragmentChatTest {
    Server server;
    final List<JsonObject> toB = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = Server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void twoUsersChatInOneRoomAndAGiftFromThePanelShowsThere() throws Exception {
        MBLiveRoomActivity room = fromHall("13800000001", "secret123", "峡谷主播");
        IjkVideoView player = (IjkVideoView) ((ViewGroup) ((ViewGroup) room.findViewById(R.id.ijk_videoview)).getChildAt(0)).getChildAt(0);
        assertTrue(player.isPlaying());
        assertTrue(room.mRtmpUrl, room.mRtmpUrl.endsWith("/live/600001"));
        ListView chat = (ListView) room.findViewById(R.id.lv_chat_list);
        assertNotNull(await(() -> shown(chat, "电竞小王")));

        ChatClient client = joinAsB("600001");
        client.sendmsg(frame(3, "{\"srcuid\":10000004,\"srcnickname\":\"路人甲\",\"dstuid\":0,\"content\":\"主播好\"}"));
        assertTrue(await(() -> shown(chat, "主播好")).contains("路人甲"));

        // A opens the room's input box, types and taps send
        Screens.tap(room, R.id.iv_mb_liveroom_chat);
        EditText input = (EditText) room.findViewById(R.id.et_mb_liveroom_input);
        assertTrue(input.isShown());
        input.setText("你好路人甲");
        Thread.sleep(1100); // the send button's double-tap guard reads the wall clock
        Screens.tap(room, R.id.bt_mb_liveroom_input_send);
        assertEquals(10000001L, await(() -> received(3, "你好路人甲")).get("srcuid").getAsLong());
        Screens.tap(room, R.id.vv_float_click); // a tap over the player closes the input box, and the bottom bar is back

        // A opens the gift panel, picks the beer on the first tab and sends it
        Screens.tap(room, R.id.iv_mb_liveroom_gift);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView gifts = firstTabsGrid(panel);
        View beer = gifts.getChildAt(2);
        assertEquals("啤酒", ((TextView) beer.findViewById(R.id.gift_name)).getText().toString());
        Screens.tap(beer);
        Screens.tap(panel.findViewById(R.id.tv_send_gift));
        TextView balance = (TextView) panel.findViewById(R.id.tv_jiubi);
        assertNotNull(await(() -> "4990".equals(balance.getText().toString()) ? balance : null));
        assertTrue(await(() -> shown(chat, "啤酒")).contains("峡谷主播"));
        assertEquals(10000001L, await(() -> received(8, "啤酒")).get("srcuid").getAsLong());
        client.disconnect();
    }

    /** The first page of the gift panel's first tab, once it shows more than two gifts. */
    static GridView firstTabsGrid(View panel) throws Exception {
        return await(() -> {
            ViewPager tabs = (ViewPager) panel.findViewById(R.id.mblive_room_gift_viewpager);
            GridView g = tabs.getChildCount() == 0 ? null : (GridView) ((ViewPager) tabs.getChildAt(0).findViewById(R.id.mblive_viewpager)).getChildAt(0);
            return g != null && g.getChildCount() > 2 ? g : null;
        });
    }

    @Test
    public void aGiftFromTheStockTabIsTakenFromTheStockNotPaid() throws Exception {
        MBLiveRoomActivity room = fromHall("13800000001", "secret123", "峡谷主播");
        Screens.tap(room, R.id.iv_mb_liveroom_gift);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> ((ViewPager) panel.findViewById(R.id.mblive_room_gift_viewpager)).getChildCount() == 6 ? panel : null);
        Screens.tap(panel.findViewById(R.id.mblive_room_gift_tab_store));
        // the tab's page slides in; the user taps once it is on screen
        View beer = await(() -> {
            Screens.frames(panel, 16);
            return onScreen(panel, "(免费)");
        });
        while (!(beer.getParent() instanceof GridView)) beer = (View) beer.getParent();
        TextView left = (TextView) beer.findViewById(R.id.gift_num);
        assertEquals("啤酒 5", ((TextView) beer.findViewById(R.id.gift_name)).getText() + " " + left.getText());
        Screens.tap(beer);
        Screens.tap(panel.findViewById(R.id.tv_send_gift));
        assertNotNull(await(() -> "4".equals(left.getText().toString()) ? left : null));
        assertEquals("5000", ((TextView) panel.findViewById(R.id.tv_jiubi)).getText().toString());
        // five more than the four left are refused with the code the panel reads as 库存道具不足
        String token = RoomPrizesTest.token("13800000001", "secret123");
        assertEquals(4203, RoomPrizesTest.call("send/sendgift", "token", token, "rid", "600001", "gid", "2", "count", "5", "isstock", "1").get("code").getAsInt());
    }

    @Test
    public void theGiftPanelOpenedAgainSendsTheCountItShows() throws Exception {
        MBLiveRoomActivity room = fromHall("13800000001", "secret123", "峡谷主播");
        Screens.tap(room, R.id.iv_mb_liveroom_gift);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView gifts = firstTabsGrid(panel);
        // A picks 10 from the count's list, closes the panel with a touch beside it and opens it again
        Screens.tap(panel.findViewById(R.id.ll_gift_num));
        View counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(Screens.scrollToRow(counts.findViewById(R.id.chat_list), "10"));
        TextView count = (TextView) panel.findViewById(R.id.tv_gift_num);
        assertEquals("10", count.getText().toString());
        panel.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(!panel.isShown());
        Screens.tap(room, R.id.iv_mb_liveroom_gift);
        View beer = gifts.getChildAt(2);
        assertEquals("啤酒", ((TextView) beer.findViewById(R.id.gift_name)).getText().toString());
        Screens.tap(beer);
        Screens.tap(panel.findViewById(R.id.tv_send_gift));
        // a beer is 10: the balance falls by ten times the count the panel shows
        long shown = Long.parseLong(count.getText().toString());
        TextView balance = (TextView) panel.findViewById(R.id.tv_jiubi);
        assertEquals(String.valueOf(5000 - 10 * shown), await(() -> "5000".equals(balance.getText().toString()) ? null : balance).getText().toString());
    }

    @Test
    public void theAnchorsGreetingIsListedInThePrivateChatFromTheRecentList() throws Exception {
        MBLiveRoomActivity room = fromHall("13800000004", "passer111", "峡谷主播");
        ListView chat = (ListView) room.findViewById(R.id.lv_chat_list);
        assertNotNull(await(() -> shown(chat, "路人甲")));
        Thread.sleep(1100);
        Screens.tap(room, R.id.iv_mb_liveroom_privatechat);
        ListView recent = (ListView) room.findViewById(R.id.latelyuser_list);
        View anchor = recent.getAdapter().getView(0, null, recent);
        assertEquals("峡谷主播", ((TextView) anchor.findViewById(R.id.user_nickname)).getText().toString());
        Screens.tap(Screens.scrollToRow(recent, "峡谷主播"));
        ListView talk = (ListView) room.findViewById(R.id.latelychat_list);
        TextView said = (TextView) talk.getAdapter().getView(0, null, talk).findViewById(R.id.tv_content);
        assertEquals("欢迎来到我的直播间", said.getText().toString());

        // A answers; the greeting and the answer both lie inside the chat list's window
        Screens.type(room, R.id.et_mb_privatechat_input, "主播晚上好");
        Screens.tap(room, R.id.bt_mb_privatechat_input_send);
        assertNotNull("the greeting and the answer inside the chat list's window", await(() -> {
            Screens.frames(talk, 160); // the list scrolls to the newest message while it is drawn
            return inWindow(talk, "欢迎来到我的直播间") != null && inWindow(talk, "主播晚上好") != null ? talk : null;
        }));
    }

    /** The message of the chat list with that text, if one of its laid-out rows shows it wholly inside the list's window. */
    static View inWindow(ListView list, String text) {
        Rect window = new Rect();
        if (!list.getGlobalVisibleRect(window)) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = (TextView) list.getChildAt(i).findViewById(R.id.tv_content);
            Rect shown = new Rect();
            if (message != null && message.isShown() && text.equals(message.getText().toString())
                    && message.getGlobalVisibleRect(shown) && shown.height() == message.getHeight() && window.contains(shown)) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void aScreenshotTheUserTurnsDownLeavesTheButtonForTheNextOne() throws Exception {
        MBLiveRoomActivity room = fromHall("13800000004", "passer111", "峡谷主播");
        Thread.sleep(1100); // the button's double-tap guard reads the wall clock
        Screens.tap(room, R.id.iv_mb_liveroom_screenshot);
        ShadowActivity.IntentForResult asked = shadowOf(room).getNextStartedActivityForResult();
        while (asked != null && asked.requestCode != 14) asked = shadowOf(room).getNextStartedActivityForResult();
        assertNotNull("the system's capture request", asked);
        // the user turns the system's request down
        shadowOf(room).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue("a finger's tap reaches the button again", room.findViewById(R.id.iv_mb_liveroom_screenshot).isEnabled());
    }

    @Test
    public void aViewerSeesTheGuardsAndTakesASeat() throws Exception {
        MBLiveRoomActivity room = fromHall("13800000001", "secret123", "峡谷主播");
        View guards = await(() -> room.findViewById(R.id.tv_guard_gateway).isShown() ? room.findViewById(R.id.tv_guard_gateway) : null);
        Thread.sleep(1100);
        Screens.tap(guards);
        ListView list = await(() -> (ListView) room.findViewById(R.id.mbop_guard_list_lv));
        assertEquals("(0/1)", ((TextView) room.findViewById(R.id.tv_online_num)).getText().toString());
        assertEquals("路人甲", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_guard_item)).getText().toString());

        room.onBackPressed();
        Thread.sleep(1100);
        Screens.tap(room, R.id.iv_sofa_gateway);
        TextView first = await(() -> (TextView) room.findViewById(R.id.occupy1));
        Screens.tap(first);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1", ((EditText) ask.findViewById(R.id.eidt)).getText().toString());
        Screens.tap(ask.findViewById(R.id.confirm));
        TextView seated = (TextView) room.findViewById(R.id.name1);
        assertNotNull(await(() -> "电竞小王".equals(seated.getText().toString()) ? seated : null));
        assertEquals("票数:2", ((TextView) room.findViewById(R.id.tv_num1)).getText().toString());
    }

    @Test
    public void aViewerBuysAGuardOfTheAnchorWhileTheMoneyLasts() throws Exception {
        MBLiveRoomActivity room = fromHall("13800000021", "anchor2121", "峡谷主播");
        for (String after : new String[]{"购买成功", "余额不足，充值后继续"}) {
            View guards = await(() -> room.findViewById(R.id.tv_guard_gateway).isShown() ? room.findViewById(R.id.tv_guard_gateway) : null);
            Thread.sleep(1100);
            Screens.tap(guards);
            Screens.tap(await(() -> (View) room.findViewById(R.id.btn_guard)));
            // 普通守护 for a month: 299000 of the buyer's 300000
            Screens.tap(await(() -> (View) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.shop_super_buy)));
            Screens.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            assertNotNull(await(() -> after.equals(ShadowToast.getTextOfLatestToast())
                    || Screens.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), after) != null ? true : null));
            room.onBackPressed();
        }
        assertEquals(1000, NsApp.mUserBase.getMoney());
        Thread.sleep(1100);
        Screens.tap(room, R.id.tv_guard_gateway);
        TextView count = await(() -> (TextView) room.findViewById(R.id.tv_online_num));
        assertEquals("(1/2)", count.getText().toString());
        ListView list = (ListView) room.findViewById(R.id.mbop_guard_list_lv);
        assertEquals("唱歌小美", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_guard_item)).getText().toString());
    }

    @Test
    public void theAnchorMakesAViewerAManagerFromItsCard() throws Exception {
        MBLiveRoomActivity room = fromHall("13800000002", "anchor888", "峡谷主播");
        ListView chat = (ListView) room.findViewById(R.id.lv_chat_list);
        assertNotNull(await(() -> shown(chat, "峡谷主播")));
        ChatClient client = joinAsB("600001");
        client.sendmsg(frame(3, "{\"srcuid\":10000004,\"srcnickname\":\"路人甲\",\"dstuid\":0,\"content\":\"主播好\"}"));
        assertNotNull(await(() -> shown(chat, "主播好")));

        AlertDialog card = openCard(chat, "主播好");
        assertEquals("路人甲", ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        // the guide over the card comes up after a while; the first tap closes it
        assertNotNull(await(() -> card.findViewById(R.id.operation_guidance).isShown() ? card : null));
        Screens.tap(card.findViewById(R.id.iv_guidance_ok));
        Thread.sleep(1100);
        TextView manager = (TextView) card.findViewById(R.id.tv_set_manager);
        assertEquals("设为管理", manager.getText().toString());
        Screens.tap(manager);
        assertNotNull(await(() -> "取消管理".equals(manager.getText().toString()) ? manager : null));
        assertEquals(10000004L, await(() -> received(14, "10000004")).get("dstuid").getAsLong());

        // the card opened again reads it from the server
        Screens.tap(card.findViewById(R.id.iv_back));
        TextView again = (TextView) openCard(chat, "主播好").findViewById(R.id.tv_set_manager);
        assertNotNull(await(() -> "取消管理".equals(again.getText().toString()) ? again : null));
        client.disconnect();

        // 我的 → 我的管理 lists the manager on the anchor's side, and the room on the manager's once logged in
        Activity management = PersonalCentreTest.open(PersonalCentreTest.mine(main), R.id.layout_manage);
        Screens.tap(management, R.id.rl_guard_me);
        PersonalCentreTest.shows(management, "路人甲");
        while (shadowOf(main).getNextStartedActivity() != null) ; // the hall's check-in page, which the user leaves
        NsApp.mUserBase = null;
        Screens.logIn("13800000004", "passer111");
        PersonalCentreTest.shows(PersonalCentreTest.open(PersonalCentreTest.mine(main), R.id.layout_manage), "峡谷主播");
    }

    @Test
    public void giftsComeInTheirTabsAndTheFreeFlowerIsOneAtATime() throws Exception {
        String token = RoomPrizesTest.token("13800000004", "passer111");
        JsonArray tabs = RoomPrizesTest.call("index.php/common/getNewGiftList").getAsJsonArray("data");
        assertEquals(5, tabs.size());
        assertEquals(3, tabs.get(0).getAsJsonArray().size());
        JsonObject flower = RoomPrizesTest.call("common/getFreeList", "token", token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, flower.get("have").getAsInt());
        JsonObject sent = RoomPrizesTest.call("send/sendgift", "token", token, "rid", "600001", "gid", flower.get("gid").getAsString(), "count", "5").getAsJsonObject("data");
        assertEquals(0, sent.get("have").getAsInt());
        assertEquals(9, sent.get("remain").getAsInt());
        assertTrue(sent.get("remaintime").getAsInt() > 0);
        assertEquals(4001, RoomPrizesTest.call("send/sendgift", "token", token, "rid", "600001", "gid", flower.get("gid").getAsString()).get("code").getAsInt());
        assertEquals(5000, RoomPrizesTest.call("user/getuserinfo", "token", token).getAsJsonObject("data").get("money").getAsLong());
    }

    @Test
    public void thePkAnchorAreaSpansTheVideoLessItsHeader() throws Exception {
        MBLiveRoomActivity room = fromHall("13800000001", "secret123", "峡谷主播");
        View pk = room.findViewById(R.id.pk_anchorinfo);
        shadowOf(Looper.getMainLooper()).idle();
        int width = room.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width * 3 / 4 - Utils.dip2px(room, 25f), pk.getHeight());
    }

    /** The main screen that fromHall started. */
    static MainActivity main;

    /**
     * The app from the launcher: the user logs in, opens the live tab and taps the hall's card with that name; the
     * room it opens.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T fromHall(String mobile, String password, String card) throws Exception {
        NsApp.mUserBase = null;
        main = Screens.launch();
        Screens.logIn(mobile, password);
        Screens.waitFor(() -> NsApp.mUserBase);
        Screens.tab(main, "直播");
        View v = Screens.waitFor(() -> Screens.find(main.getWindow().getDecorView(), card));
        while (v.getId() != R.id.item_left && v.getId() != R.id.item_right) v = (View) v.getParent();
        Thread.sleep(1100); // the card's double-tap guard reads the wall clock
        Screens.tap(v);
        return (T) Screens.follow(main);
    }

    /** B logs in and enters the room over HTTP, then joins its chat with the SDK's client. */
    ChatClient joinAsB(String rid) throws Exception {
        JsonObject b = post("https://api.liveshow.example/oAuth/regLogin/login", "accountname", "13800000004", "password", "passer111");
        JsonObject enter = post("http://api.liveshow.example/v2/room_live/enterRoom", "rid", rid, "token", b.get("token").getAsString());
        ChatClient client = new ChatClient();
        client.start(bootstrap(), enter.get("g_ip").getAsString(), enter.get("g_port").getAsInt());
        client.sendmsg(frame(1, "{\"token\":\"" + enter.get("roomtoken").getAsString() + "\",\"nickname\":\"路人甲\"}"));
        assertEquals(200, await(() -> received(19, "result")).get("result").getAsInt());
        return client;
    }

    /** Taps the chat row that holds part: the card of its sender, once its user is read. */
    static AlertDialog openCard(ListView chat, String part) throws Exception {
        Thread.sleep(1100); // the row's double-tap guard reads the wall clock
        Screens.tap(await(() -> {
            chat.setSelection(chat.getAdapter().getCount() - 1); // the newest rows, as the list shows them
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = chat.getChildCount() - 1; i >= 0; i--) {
                TextView row = (TextView) chat.getChildAt(i).findViewById(R.id.tv_content);
                if (row != null && row.getText().toString().contains(part)) return row;
            }
            return null;
        }));
        return await(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.user_name) != null && ((TextView) d.findViewById(R.id.user_name)).length() > 0 ? d : null;
        });
    }

    /** The first TextView under v with that text that lies inside the window (a pager's other pages lie beside it). */
    static View onScreen(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()) && v.getGlobalVisibleRect(new Rect())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the first row of the room's chat that holds part. */
    static String shown(ListView chat, String part) {
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            String row = ((TextView) chat.getAdapter().getView(i, null, chat).findViewById(R.id.tv_content)).getText().toString();
            if (row.contains(part)) return row;
        }
        return null;
    }

    /** The body of the first message B got with that id that holds part; for 24, B's own entry. */
    JsonObject received(int msgId, String part) {
        for (JsonObject m : toB) {
            if (m.getAsJsonObject("msghead").get("msgid").getAsInt() == msgId && m.get("msgbody").toString().contains(part)) {
                return msgId == 24 ? m.getAsJsonArray("msgbody").get(0).getAsJsonObject() : m.getAsJsonObject("msgbody");
            }
        }
        return null;
    }

    Bootstrap bootstrap() {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ChatClient.CHAT_MESSAGE) toB.add(JsonParser.parseString((String) msg.obj).getAsJsonObject());
            }
        };
        return new Bootstrap().group(new NioEventLoopGroup(1)).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, -2, 2),
                                new MessageBinaryDecoder(), new MessageEncoder(), new ChatClientHandler(handler));
                    }
                });
    }

    static String frame(int msgId, String body) {
        return "{\"msghead\":{\"msgid\":" + msgId + ",\"rid\":600001,\"uid\":10000004,\"transmode\":0},\"msgbody\":" + body + "}";
    }

    static JsonObject post(String url, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
