/*
 * Owns one compressed chat connection: start connects a supplied Bootstrap and stores the channel,
 * sendmsg queues text on it, and isConnect and disconnect inspect or drop it. ch is volatile, and
 * each method copies it to a local before checking it, so a concurrent disconnect cannot null it
 * between the check and the use.
 */
package com.ixvavel.sixninexiu.lib.client;

import android.util.Log;

import com.ixvavel.sixninexiu.lib.client.inter.Client;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

public class ChatClient implements Client {
    public static final String TAG = "ChatClient";
    public static final int CHAT_MESSAGE = 80000,
            CHAT_SERVER_CONNECT = 80001,
            CHAT_SERVER_CONNECTING = 80002,
            CHAT_SERVER_DIS_CONNECT = 80004,
            CHAT_SERVER_CONNECT_FAIL = 80008;

    volatile Channel ch;
    ChannelFuture channelFuture = null;


    @Override
    public void start(Bootstrap b, String host, int port) {
        try {
            // sync blocks the calling thread until the connect finishes; on failure the catch only
            // logs and ch keeps its previous value.
            channelFuture = b.connect(host, port).sync();
            if (channelFuture != null) {
                channelFuture.awaitUninterruptibly();
                ch = channelFuture.channel();
            }
        } catch (Exception e) {
            Log.e("Chat", e.toString());
            e.printStackTrace();
        }
    }

    public boolean sendmsg(String msg) {
        Channel ch = this.ch;
        if (ch == null) {
            Log.i(TAG, "聊天通道为空");

            return false;
        }
        if (ch.isActive() && ch.isWritable()) {
            // The appended CRLF ends the message inside the compressed payload.
            ch.writeAndFlush(new BinaryCompressResponse(msg + "\r\n"));
            return true;
        } else if (!ch.isActive()) {
            Log.i(TAG, "聊天通道未连接");
            return false;
        } else if (!ch.isWritable()) {
            Log.i(TAG, "聊天通道连接，但不可写");
            return false;
        }
        return false;
    }

    public boolean isConnect() {
        Channel c = ch;
        return c != null && c.isActive();
    }

    public void disconnect() {
        try {
            Channel c = ch;
            if (c != null) {
                // Cleared before closing so concurrent senders see no channel at once.
                ch = null;
                c.disconnect();
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
