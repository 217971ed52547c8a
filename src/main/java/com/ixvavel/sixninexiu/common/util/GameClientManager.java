/*
 * Manages one socket connection to the room's game server on a fixed port, using a single Netty
 * bootstrap built in the private constructor. init must run first, because it supplies the user,
 * the UI Handler and the room that connectToChatServer, joinRoom and sendMessage all read.
 * Outgoing calls build a body with uid and rid, wrap it in a msghead/msgbody envelope and write it
 * as one line. Incoming text goes through GameClientHandler to the Handler. exit drops both the
 * client and the Handler.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.lib.client.ConnSocketTask;
import com.ixvavel.sixninexiu.lib.client.GameClient;
import com.ixvavel.sixninexiu.lib.client.GameClientHandler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间小游戏的连接，与聊天连接（ClientManager）并行。消息是以 "\r\n" 结尾的 JSON 文本：
 * 收到的交给 UI 的 Handler（90000 游戏消息，90001 已连接，6001 没有游戏服务器地址）。
 */
public class GameClientManager {
    private static GameClientManager instance;
    /**
     * 游戏服务器端口，主机与聊天服务器相同
     */
    private static final int GAME_PORT = 8082;
    private UserBase mUser;
    private RoomInfo roomInfo;
    private Handler mHandler;
    private GameClient mGameClient;
    private EventLoopGroup group;
    private Bootstrap bootstrap;

    public static GameClientManager getInstance() {
        if (instance == null) {
            instance = new GameClientManager();
        }
        return instance;
    }

    private GameClientManager() {
        group = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 15 * 1000);
        bootstrap.group(group);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel socketChannel) throws Exception {
                ChannelPipeline pipeline = socketChannel.pipeline();
                pipeline.addLast(new StringDecoder(CharsetUtil.UTF_8));
                pipeline.addLast(new StringEncoder(CharsetUtil.UTF_8));
                // mHandler is read when each channel is set up, not when the bootstrap is built,
                // so a connect made after init delivers to the current Handler.
                pipeline.addLast(new GameClientHandler(mHandler));
            }
        });
    }

    public void init(UserBase user, Handler handler, RoomInfo room_info) {
        mUser = user;
        mHandler = handler;
        roomInfo = room_info;
    }

    /**
     * 在线程池里连接游戏服务器
     */
    public void connectToChatServer() {
        // A previous client that is still connected is closed before a new one replaces it, so
        // only one game connection is in use at a time.
        if (mGameClient != null && mGameClient.isConnect()) {
            mGameClient.disconnect();
        }
        // Without a game server address, the UI receives message 6001 and no connection is
        // attempted.
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getG_ip())) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(6001);
            }
            return;
        }
        mGameClient = new GameClient();
        // The connect runs as a task on the shared thread pool, so this method returns before the
        // connection is made.
        ThreadPoolWrap.getThreadPool().executeTask(new ConnSocketTask(mGameClient, bootstrap, roomInfo.getG_ip(), GAME_PORT));
    }

    /**
     * 加入游戏房间
     */
    public void joinRoom() {
        try {
            JSONObject msgbody = getBody();
            // Requires init with a non-null room; only JSONException is caught here.
            msgbody.put("token", roomInfo.getRoomtoken());
            send(1, msgbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下注：nid 下注对象，num 筹码，gt 游戏类型
     */
    public void sendMessage(int msgid, String nid, String num, String gt) throws JSONException {
        JSONObject msgbody = getBody();
        msgbody.put("nid", nid);
        msgbody.put("num", num);
        msgbody.put("gt", gt);
        send(msgid, msgbody);
    }

    private JSONObject getBody() throws JSONException {
        JSONObject msgbody = new JSONObject();
        // A logged-in user's uid takes priority; otherwise the room's uid is converted with
        // Long.valueOf.
        msgbody.put("uid", mUser == null ? Long.valueOf(roomInfo.getUid()) : mUser.getUid());
        msgbody.put("rid", roomInfo.getRid());
        return msgbody;
    }

    private void send(int msgid, JSONObject msgbody) throws JSONException {
        JSONObject msghead = new JSONObject();
        msghead.put("msgid", msgid);
        // msgid goes into both the head and the body. For joinRoom the line reads like
        // {"msghead":{"msgid":1},"msgbody":{"uid":..,"rid":..,"token":..,"msgid":1}} followed by
        // \r\n, though the key order may differ.
        msgbody.put("msgid", msgid);
        JSONObject msg = new JSONObject();
        msg.put("msghead", msghead);
        msg.put("msgbody", msgbody);
        // Before a connect, or after exit, mGameClient is null and the message is dropped without
        // any error.
        if (mGameClient != null) {
            mGameClient.sendMsg(msg.toString() + "\r\n");
        }
    }

    /**
     * 断开游戏服务器
     */
    public void exit() {
        if (mGameClient != null) {
            mGameClient.disconnect();
            mGameClient = null;
        }
        if (mHandler != null) {
            // Pending Handler messages are cleared so that no game update reaches the UI after
            // exit. The event loop group stays alive, so a later init and connect reuse the same
            // bootstrap.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
