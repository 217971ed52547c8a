package com.ixvavel.sixninexiu.fragment;

import static com.ixvavel.sixninexiu.common.util.RoomPrizesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.client.ChatClient;
import com.ixvavel.sixninexiu.lib.client.ChatClientHandler;
import com.ixvavel.sixninexiu.lib.client.MessageBinaryDecoder;
import com.ixvavel.sixninexiu.lib.client.MessageEncoder;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.nineshow.nineshowsdk.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import replacement.Server;

/**
 * User A enters room 600001 through the room's own classes; user B is a second chat client of the SDK in the same
 * room. Each sees the other's chat, and B's gift over HTTP shows in A's room with B's new balance sent to B.
 * The replacement's HTTPS listener runs in this JVM and needs the JDK's TLS, not Conscrypt.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MBLiveFragmentChatTest {
    static Server server;
    final List<JsonObject> toB = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        server = Server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void twoUsersChatInOneRoomAndAGiftShowsThere() throws Exception {
        NsLive.initSDK(RuntimeEnvironment.getApplication());
        LoginRequest.loginUser("13800000001", "secret123", new LoginRequest.CallBack() {
            public void success(Object object) {
            }

            public void error(int errorCode) {
            }

            public void neterror(int errorCode, String msg) {
            }
        });
        assertNotNull(await(() -> NsApp.mUserBase));
        Utils.openLiveRoom(RuntimeEnvironment.getApplication(), 0, "600001", 1, "峡谷主播");
        MBLiveRoomActivity room = Robolectric.buildActivity(MBLiveRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView chat = (ListView) room.findViewById(R.id.lv_chat_list);
        assertNotNull(await(() -> shown(chat, "电竞小王")));

        // B logs in and enters the room over HTTP, then joins the chat with the SDK's client
        JsonObject b = post("https://api.liveshow.example/oAuth/regLogin/login", "accountname", "13800000004", "password", "passer111");
        String token = b.get("token").getAsString();
        JsonObject enter = post("http://api.liveshow.example/v2/room_live/enterRoom", "rid", "600001", "token", token);
        ChatClient client = new ChatClient();
        client.start(bootstrap(), enter.get("g_ip").getAsString(), enter.get("g_port").getAsInt());
        client.sendmsg(frame(1, "{\"token\":\"" + enter.get("roomtoken").getAsString() + "\",\"nickname\":\"路人甲\"}"));
        assertEquals(200, await(() -> received(19, "result")).get("result").getAsInt());

        client.sendmsg(frame(3, "{\"srcuid\":10000004,\"srcnickname\":\"路人甲\",\"dstuid\":0,\"content\":\"主播好\"}"));
        assertTrue(await(() -> shown(chat, "主播好")).contains("路人甲"));

        // A opens the room's input box, types and taps send
        room.findViewById(R.id.iv_mb_liveroom_chat).performClick();
        EditText input = (EditText) room.findViewById(R.id.et_mb_liveroom_input);
        assertTrue(input.isShown());
        input.setText("你好路人甲");
        Thread.sleep(1100); // the send button's double-tap guard reads the wall clock
        room.findViewById(R.id.bt_mb_liveroom_input_send).performClick();
        assertEquals(10000001L, await(() -> received(3, "你好路人甲")).get("srcuid").getAsLong());

        JsonObject sent = post("http://api.liveshow.example/send/sendgift", "token", token, "rid", "600001", "gid", "2", "count", "3");
        assertEquals(4970, sent.get("srcmoney").getAsLong());
        assertTrue(await(() -> shown(chat, "啤酒")).contains("路人甲"));
        assertEquals(4970, await(() -> received(24, "money")).get("money").getAsLong());
        client.disconnect();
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
