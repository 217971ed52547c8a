/*
 * Keeps one chat-server connection for a live room and builds the JSON messages sent over it. The
 * constructor sets up a Netty bootstrap whose pipeline splits frames by a length prefix, decodes
 * and encodes messages, and passes decoded input to a handler that posts to the UI Handler.
 * Callers set the user, UI Handler and room with init before connectToChatServer and joinRoom,
 * since both read those fields. joinRoom sends the join message and starts a heartbeat. When a
 * send fails, sendMsgHandler fetches a new room token, copies it into the kept room info and
 * reconnects. exit stops the heartbeat, disconnects and drops the UI Handler.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BadgeNewBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.SendInfoBean;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.lib.client.ChatClient;
import com.ixvavel.sixninexiu.lib.client.ChatClientHandler;
import com.ixvavel.sixninexiu.lib.client.ConnSocketTask;
import com.ixvavel.sixninexiu.lib.client.MessageBinaryDecoder;
import com.ixvavel.sixninexiu.lib.client.MessageEncoder;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientManager {
    private Handler sendMsgHandler;
    /**
     * Created on the first getInstance call and then shared by every caller for the life of the
     * process.
     */
    private static ClientManager instance;
    private UserBase mUser;
    private RoomInfo roomInfo;
    private Handler mHandler;
    private ChatClient mChatClient;
    /**
     * Despite the name, this is used as the default port when the room info carries no gateway
     * port.
     */
    private final int SERVER_HOST = 8081;
    private EventLoopGroup group;
    private Bootstrap bootstrap;

    /**
     * Both values are milliseconds: the first heartbeat is sent 30 s after startkeepAlive, then
     * one every 30 s.
     */
    private int DELAY = 30000;
    private int PERIOD = 30000;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * 单例
     *
     * @return
     */
    public static ClientManager getInstance() {
        // The constructor runs on the first call and builds a Handler with the no-argument Android
        // constructor, which binds to the calling thread's Looper, so that first call must come
        // from a thread that has one.
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    /**
     * 构造方法，netty客户端配置初始化
     */
    private ClientManager() {
        NSLog.bfE("init ClientManager ------- ");
        // One event loop group and one bootstrap are made here and reused for every later
        // connection.
        group = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.SO_BACKLOG, 10000)
                .option(ChannelOption.SO_REUSEADDR, true)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_LINGER, 0)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.SO_RCVBUF, 8 * 1024)
                .option(ChannelOption.SO_SNDBUF, 8 * 1024)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 15 * 1000)
                .option(ChannelOption.SO_TIMEOUT, 8 * 1000);
        bootstrap.group(group);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel socketChannel) throws Exception {
                // The frame decoder reads a 2-byte length at offset 0 that counts the whole frame
                // including itself. The -2 adjustment removes those two bytes from the count, and
                // stripping 2 drops the prefix. Example: a prefix of 10 yields an 8-byte payload
                // for the binary decoder.
                ChannelPipeline pipeline = socketChannel.pipeline();
                // 按长度字段拆包
                pipeline.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, -2, 2));
                // 添加消息解码器和编码器
                pipeline.addLast(new MessageBinaryDecoder());
                // mHandler is read each time a channel is initialized, not when the bootstrap is
                // built, so init must run before connectToChatServer for replies to reach the UI.
                pipeline.addLast(new MessageEncoder());
                //添加一个消息handler
                pipeline.addLast(new ChatClientHandler(mHandler));
            }
        });

        // Message 1 comes from sendMsgToServer after a failed send and triggers a token refresh on
        // this Handler's Looper thread.
        sendMsgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The fresh gateway ip, port and token are copied into the existing
                        // roomInfo object rather than replacing it, so the object passed to init
                        // sees them. The reconnect then uses them. Nothing happens on failure, and
                        // no retry is scheduled.
                        LiveUtil.getRoomToken(roomInfo, new LiveUtil.RoomInfoCallBack() {
                            @Override
                            public void onSuccess(RoomInfo roomInfo) {
                                if (roomInfo != null) {
                                    ClientManager.this.roomInfo.setG_ip(roomInfo.getG_ip());
                                    ClientManager.this.roomInfo.setG_port(roomInfo.getG_port());
                                    ClientManager.this.roomInfo.setRoomtoken(roomInfo.getRoomtoken());
                                    connectToChatServer();
                                    NSLog.e("getRoomToken 成功");
                                }
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                        break;
                }
            }
        };
    }

    /**
     * 保存当前用户、消息Handler和房间信息。
     *
     * @param user
     * @param handler
     * @param room_info
     */
    public void init(UserBase user, Handler handler, RoomInfo room_info) {
        NSLog.bfE("init == " + this.toString());
        // A null user means a guest, and joinRoom and getChatHeadJson then take the uid from the
        // room info instead.
        mUser = user;
        mHandler = handler;
        roomInfo = room_info;
    }

    /**
     * 退出聊天服务
     */
    public void exit() {
        // Stopping the heartbeat first keeps the timer from sending on a client that is being
        // disconnected.
        NSLog.bfE("exit----");
        //关闭心跳
        stopkeepAlive();
        //和服务器断开网络连接
        if (mChatClient != null) {
            mChatClient.disconnect();
        }
        //关闭UI线程的mHandler。
        if (mHandler != null) {
            // Passing null removes every pending callback and message. Later local echoes and port
            // notices are skipped while mHandler is null.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /*******************************************************************
     * 普通房间服务器
     *************************************************************************/

    /**
     * 加入聊天室
     */
    public void joinRoom() {
        long uid;
        String nickname;
        try {
            // Guests get a uid parsed from the room info and a nickname made of a fixed prefix
            // plus that uid. A user with stealth state 1 is sent under a fixed alias instead of
            // the real nickname.
            if (mUser == null) {//游客
                uid = Long.valueOf(roomInfo.getUid());
                nickname = "游客" + uid;
            } else {
                uid = mUser.getUid();
                nickname = (mUser.getStealthState() == 1) ? "神秘人" : mUser.getNickname();//用户名称
            }
            JSONObject joinObj = new JSONObject();
            JSONObject msghead = getChatHeadJson(1);
            joinObj.put("msghead", msghead);
            JSONObject msgbody = new JSONObject();
            msgbody.put("token", roomInfo.getRoomtoken());
            msgbody.put("uid", uid);
            msgbody.put("msgid", 1);
            msgbody.put("nickname", nickname);
            msgbody.put("os", 1);//安卓：1
            joinObj.put("msgbody", msgbody);
            // The heartbeat is started whether or not this send succeeded. A failed send schedules
            // a token refresh instead.
            sendMsgToServer(joinObj);
            //进入房间后启动心跳
            startkeepAlive();
        } catch (JSONException e) {
            e.printStackTrace();
            NSLog.e(e.toString());
        }
    }

    /**
     * @param msgid 3:发言
     * @return
     * @throws JSONException
     */
    private JSONObject getChatHeadJson(int msgid) throws JSONException {
        // Builds the header shared by every outgoing message: msgid, room id, sender uid and a
        // transmode that is 1 only for msgid 3. Example: the heartbeat's msgid 7 gets transmode 0.
        long uid;
        if (mUser == null) {
            uid = Long.valueOf(roomInfo.getUid());
        } else {
            uid = mUser.getUid();
        }
        JSONObject msghead = new JSONObject();
        msghead.put("msgid", msgid);
        msghead.put("rid", roomInfo.getRid());
        msghead.put("uid", uid);
        if (msgid == 3) {
            msghead.put("transmode", 1);
        } else {
            msghead.put("transmode", 0);
        }
        return msghead;
    }

    /**
     * 公屏消息3号
     *
     * @param msgid
     * @param srcuser
     * @param dstuser
     * @param dstos
     * @param content
     * @throws JSONException
     */
    public void sendMessage(int msgid, UserBase srcuser, UserBase dstuser, int dstos,
                            String content) throws JSONException {
        // Public chat without emoji or emotion data: the three optional strings are null, so their
        // fields are left out below.
        this.sendMessage(msgid, srcuser, dstuser, dstos, content, null, null, null);
    }

    /**
     * "弹幕" 或者 "公屏表情" 消息。
     *
     * @param msgid
     * @param srcuser
     * @param dstuser
     * @param dstos
     * @param content
     * @param contentuid
     * @param emojih
     * @param emojiw
     * @throws JSONException
     */
    public void sendMessage(int msgid, UserBase srcuser, UserBase dstuser, int dstos,
                            String content, String contentuid, String emojih, String emojiw) throws JSONException {

        // Passes a null emotion, so the emotion fields are omitted.
        sendMessage(msgid, srcuser, dstuser, dstos, content, contentuid, emojih, emojiw, null);
    }

    /**
     * "弹幕" 或者 "公屏表情" 消息。
     *
     * @param msgid
     * @param srcuser
     * @param dstuser
     * @param dstos
     * @param content
     * @param contentuid
     * @param emojih
     * @param emojiw
     * @throws JSONException
     */
    public void sendMessage(int msgid, UserBase srcuser, UserBase dstuser, int dstos,
                            String content, String contentuid, String emojih, String emojiw, EmotionBaen emotionBaen) throws JSONException {
        // Both the sender and the global logged-in user are required, because the src object and
        // srclevel below come from the global user rather than from srcuser.
        if (srcuser == null || NsApp.mUserBase == null) {
            MyToast.MakeToast(NsApp.applicationContext, "聊天发送对象为空，请重新登录");
            return;
        }
        JSONObject chatObj = new JSONObject();
        JSONObject msghead = getChatHeadJson(msgid);
        chatObj.put("msghead", msghead);
        JSONObject msgbody = new JSONObject();
        msgbody.put("srcuid", srcuser.getUid());
        String nickname = srcuser.getNickname();
        if (srcuser.getStealthState() == 1) {
            nickname = "神秘人";
        }

        // The src object always describes the global logged-in user.
        JSONObject jsObject = formatSrcObject();
        if (jsObject != null) {
            msgbody.put("src", jsObject);
        } else {
            msgbody.put("src", 0);
        }

        msgbody.put("srcnickname", nickname);
        msgbody.put("srclevel", TalkUtil.getTalkUserLevel(NsApp.mUserBase, roomInfo));
        msgbody.put("srcVipId", srcuser.getVipId());
        // The guard and love-level values come from the room info, because they describe the
        // sender's standing in this room.
        msgbody.put("srcGuardId", roomInfo.getGuardId());//守护Id
        msgbody.put("srcGuardLevel", roomInfo.getGuardLevel());
        msgbody.put("srcLoveLevel", roomInfo.getLoveLevel());
        msgbody.put("srcDan", srcuser.getDan());//等级值
        msgbody.put("srcGrade", srcuser.getGrade());
        msgbody.put("srcGradeStar", srcuser.getSrcGradeStar());
        // The check at the top guarantees the global user is non-null here. JSONObject.put
        // replaces existing keys, so srcLoveLevel ends up as the global user's value and not the
        // room's.
        if (NsApp.mUserBase != null) {
            msgbody.put("srcLoveTitle", NsApp.mUserBase.getSrcLoveTitle());
            msgbody.put("srcLoveBadge", NsApp.mUserBase.getSrcLoveBadge());
            msgbody.put("srcLoveLevel", NsApp.mUserBase.getSrcLoveLevel());
        }
        msgbody.put("srcos", 1);
        // dstuser must be non-null, since it is dereferenced here. A uid of 0 means no target, and
        // then only dst 0 is sent.
        msgbody.put("dstuid", dstuser.getUid());
        if (dstuser.getUid() != 0) { // 有接受消息用户的时候，才会传目标用户名称
            String dstNickName = dstuser.getNickname();
            if (dstuser.getStealthState() == 1) {
                dstNickName = "神秘人";
            }
            JSONObject jsObject1 = formatdstObject(dstuser);
            if (jsObject1 != null) {
                msgbody.put("dst", jsObject1);
            } else {
                msgbody.put("dst", 0);
            }

            msgbody.put("dstnickname", dstNickName);
            msgbody.put("dstlevel", dstuser.getWealthlevel());
            msgbody.put("dstVipId", dstuser.getVipId());
            msgbody.put("dstGuardId", dstuser.getGuardId());
            msgbody.put("dstGuardLevel", dstuser.getGuardLevel());
            msgbody.put("dstLoveLevel", dstuser.getLoveLevel());
            msgbody.put("dstDan", dstuser.getDan());//等级值
            msgbody.put("dstGrade", dstuser.getGrade());

            msgbody.put("dstGradeStar", dstuser.getDstGradeStar());
        } else {
            msgbody.put("dst", 0);
        }

        // A dstos of -1 leaves the dstos field out. The emoji size fields are sent only when both
        // width and height are non-empty.
        if (dstos != -1) { // 如果dstos等于 - 1 说明不传递dstos字段
            msgbody.put("dstos", dstos);
        }
        msgbody.put("content", content);
        if (!TextUtils.isEmpty(contentuid)) {
            msgbody.put("emojiId", contentuid);
        }
        msgbody.put("srcPictureCard", srcuser.getPictureState());
        if (!TextUtils.isEmpty(emojih) && !TextUtils.isEmpty(emojiw)) {
            msgbody.put("emojih", emojih);
            msgbody.put("emojiw", emojiw);
        }
        //表情相关字段
        if (emotionBaen != null) {
            msgbody.put("emotionId", emotionBaen.emotionId);
            msgbody.put("emotionType", emotionBaen.emotionType);
            msgbody.put("emotionResult", emotionBaen.emotionResult);
        }
        // Only public chat messages (msgid 3) carry the VIP seat flag.
        if (msgid == 3) {
            msgbody.put("isVipSeat", srcuser.getIsVipSeat());
        }

        chatObj.put("msgbody", msgbody);
        sendMsgToServer(chatObj);
        //如果是当前用户发表了聊天信息，则把此消息在本地再展示一次。
        if (msgid == 3 && srcuser.getUid() == NsApp.mUserBase.getUid()) {
            chatObj.put("msghead", getChatHeadJson(-33));
            sendMyChatMsgLocal(chatObj);
        }
    }

    /**
     * 把本地发送的消息显示在自己的公屏上。
     * 80000：客户端本地的一个假的id。
     *
     * @param json
     */
    private void sendMyChatMsgLocal(JSONObject json) {
        // The echo reaches the UI as message 80000 carrying the JSON string, and is dropped if
        // exit has already cleared mHandler.
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = 80000;
            message.obj = json.toString();
            mHandler.sendMessage(message);
        }
    }

    /**
     * Builds {"user": {...}} from the global user. Gson writes a null value as the string "null",
     * which is why each serialized string is checked for it. badgeNew keeps only getBadgeNew
     * entries with status 2, and badge is the whole getBadge list, left out when that list is
     * null. If parsing fails, the exception is printed and the object is returned as it stands,
     * possibly without user or badge.
     */
    private JSONObject formatSrcObject() {
        JSONObject dstObject = new JSONObject();
        Gson gson = new GsonBuilder().create();
        SendInfoBean userBean = new SendInfoBean();
        userBean.setWealth(NsApp.mUserBase.getWealth());
        userBean.setIdentity(NsApp.mUserBase.getIdentity());
        userBean.setManagerLevel(NsApp.mUserBase.getManagerLevel());
        userBean.setAccountid(NsApp.mUserBase.getAccountid());
        userBean.setCredit(NsApp.mUserBase.getCredit());
        userBean.setLoveBadge(NsApp.mUserBase.getSrcLoveBadge());
        userBean.setLoveTitle(NsApp.mUserBase.getSrcLoveTitle());
        userBean.setStar(NsApp.mUserBase.getStar());
        userBean.setStealthCard(NsApp.mUserBase.getStealthState());
        userBean.setIdentity(NsApp.mUserBase.getIdentity());
        String historyBadgeListStr = new Gson().toJson(NsApp.mUserBase.getBadge());
        List<BadgeNewBean> historyBadge = new ArrayList<>();
        if (NsApp.mUserBase.getBadgeNew() != null) {
            for (int i = 0; i < NsApp.mUserBase.getBadgeNew().size(); i++) {
                if (NsApp.mUserBase.getBadgeNew().get(i).getStatus() == 2) {
                    historyBadge.add(NsApp.mUserBase.getBadgeNew().get(i));
                }
            }
        }
        String newBadgeListStr = new Gson().toJson(historyBadge);
        String dstObjectStr = gson.toJson(userBean);
        try {
            JSONObject json = null;
            if (TextUtils.isEmpty(dstObjectStr) || dstObjectStr.equals("null")) {
                json = new JSONObject("[]");
            } else {
                json = new JSONObject(dstObjectStr);
            }
            if (TextUtils.isEmpty(newBadgeListStr) || newBadgeListStr.equals("null")) {
                json.put("badgeNew", new JSONObject("[]"));
                dstObject.put("user", json);
            } else {
                json.put("badgeNew", new JSONArray(newBadgeListStr));
                dstObject.put("user", json);
            }

            // json is already stored under "user" by reference, so a badge added now still shows
            // up in the returned object.
            if (!TextUtils.isEmpty(historyBadgeListStr) && !historyBadgeListStr.equals("null")) {
                json.put("badge", new JSONArray(historyBadgeListStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dstObject;
    }

    /**
     * Same shape as the src object, but for the target user, with badgeNew taken from status-2
     * entries of getTaskBadge. Returns null only when dstuser is null.
     */
    private JSONObject formatdstObject(UserBase dstuser) {
        JSONObject dstObject = new JSONObject();
        Gson gson = new GsonBuilder().create();
        if (dstuser != null) {
            SendInfoBean dstUser = new SendInfoBean();
            dstUser.setWealth(dstuser.getWealth());
            dstUser.setIdentity(dstuser.getIdentity());
            dstUser.setManagerLevel(dstuser.getManagerLevel());
            dstUser.setAccountid(dstuser.getAccountid());
            dstUser.setCredit(dstuser.getCredit());
            dstUser.setLoveBadge(dstuser.getSrcLoveBadge());
            dstUser.setLoveTitle(dstuser.getSrcLoveTitle());
            dstUser.setStar(dstuser.getStar());
            dstUser.setStealthCard(dstuser.getStealthState());
            dstUser.setIdentity(dstuser.getIdentity());
            List<TaskBadge> historyBadge = new ArrayList<>();
            if (dstuser.getTaskBadge() != null) {
                for (int i = 0; i < dstuser.getTaskBadge().size(); i++) {
                    if (dstuser.getTaskBadge().get(i).getStatus() == 2) {
                        historyBadge.add(dstuser.getTaskBadge().get(i));
                    }
                }
            }
            String historyBadgeStr = new Gson().toJson(dstuser.getBadge());
            String badgeNewListStr = new Gson().toJson(historyBadge);
            String dstObjectStr = gson.toJson(dstUser);
            JSONObject json = null;
            try {
                if (TextUtils.isEmpty(dstObjectStr) || dstObjectStr.equals("null")) {
                    json = new JSONObject("[]");
                } else {
                    json = new JSONObject(dstObjectStr);
                }

                if (TextUtils.isEmpty(badgeNewListStr) || badgeNewListStr.equals("null")) {
                    json.put("badgeNew", new JSONObject("[]"));
                    dstObject.put("user", json);
                } else {
                    json.put("badgeNew", new JSONArray(badgeNewListStr));
                    dstObject.put("user", json);
                }

                if (!TextUtils.isEmpty(historyBadgeStr) && !historyBadgeStr.equals("null")) {
                    json.put("badge", new JSONArray(historyBadgeStr));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return dstObject;
        } else {
            return null;
        }
    }

    /**
     * 空消息体。
     *
     * @param msgid
     * @throws JSONException
     */
    public void sendMessageEmpty(int msgid) throws JSONException {

        // Sends a header with an empty body. The heartbeat uses this with msgid 7.
        JSONObject msgObj = new JSONObject();
        JSONObject msghead = getChatHeadJson(msgid);
        msgObj.put("msghead", msghead);
        JSONObject msgbody = new JSONObject();
        msgObj.put("msgbody", msgbody);
        sendMsgToServer(msgObj);
    }

    /**
     * 发送消息至服务端，发送失败时重新获取房间token并重连
     *
     * @param obj
     */
    private void sendMsgToServer(JSONObject obj) {
        // Each message is the JSON text followed by CRLF. A false return from sendmsg queues a
        // token refresh and reconnect and logs a statistics event. Exceptions are printed and
        // dropped without a reconnect.
        try {
            if (!mChatClient.sendmsg(obj.toString() + "\r\n")) {
                sendMsgHandler.sendEmptyMessage(1);

                NSLog.e("sendMsgToServer()");
                StatisticsUtil.onEvent("80001");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启一个线程连接服务器；
     * 注意！全部socket操作，由于要访问网络，都不能在主线程里，必须开线程。
     */
    public void connectToChatServer() {
        //如果已连接，先断开
        if (mChatClient != null) {
            // A client that is no longer connected is also closed before it is replaced.
            mChatClient.disconnect();
            // The old client is discarded before any new one is made, so if no gateway ip is
            // known, mChatClient stays null afterwards.
            mChatClient = null;
        }
        try {
            if (!TextUtils.isEmpty(roomInfo.getG_ip())) {
                mChatClient = new ChatClient();
                // Port 8081 is used unless the room gives one. A non-numeric port throws, which
                // the catch below absorbs, and then no connection is attempted. The UI is told
                // with message 80002 only when the room supplied a port.
                int g_port = SERVER_HOST;
                if (!TextUtils.isEmpty(roomInfo.getG_port())) {
                    g_port = Integer.parseInt(roomInfo.getG_port());
                    mHandler.sendEmptyMessage(80002);
                }
                // The task gets the shared bootstrap, so every connection uses the same options,
                // pipeline and event loop group.
                ConnSocketTask connSocketTask = new ConnSocketTask(mChatClient, bootstrap, roomInfo.getG_ip(), g_port);
                ThreadPoolWrap.getThreadPool().executeTask(connSocketTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始心跳
     */
    public void startkeepAlive() {
        // Stopping first means repeated calls, such as one per join, never leave two timers
        // sending heartbeats.
        stopkeepAlive();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    sendMessageEmpty(7);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // A cancelled Timer cannot be scheduled again, so each start creates a new one. The
        // heartbeat runs on that Timer's own thread.
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, DELAY, PERIOD);
    }

    /**
     * 停止心跳
     */
    public void stopkeepAlive() {
        // The null checks let this run before any start, and clearing both fields lets
        // startkeepAlive create fresh ones.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimer = null;
        mTimerTask = null;
    }

}
