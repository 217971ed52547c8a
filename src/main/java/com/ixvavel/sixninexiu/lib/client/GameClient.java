/*
 * Owns one plain-text game connection: start connects a supplied Bootstrap and stores the channel,
 * sendMsg writes String messages to it, and isConnect and disconnect inspect or drop it. Unlike
 * ChatClient, channel is not volatile and is read straight from the field, and text is written
 * uncompressed, so the bootstrap's pipeline needs an encoder that accepts String.
 */
package com.ixvavel.sixninexiu.lib.client;

import android.util.Log;

import com.ixvavel.sixninexiu.lib.client.inter.Client;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

public class GameClient implements Client {

    public static final int GAME_MESSAGE = 90000,
        GAME_SERVER_CONNECT = 90001;
    Channel channel;
    ChannelFuture connect;
    private String TAG ="GameClient";

    @Override
    public void start(Bootstrap bootstrap, String host, int port) {
        try {
            // Only InterruptedException is caught here; a connect failure rethrown by sync
            // propagates out of start.
            connect = bootstrap.connect(host, port).sync();
            if (connect != null) {
                connect.awaitUninterruptibly();
                channel = connect.channel();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean sendMsg(String msg){
        if(channel==null){
            Log.i(TAG,"12游戏通道为空");
            return false;
        } else if(channel.isActive()&&channel.isWritable()){
            channel.writeAndFlush(msg);
            return true;
        } else if(!channel.isActive()){
            Log.i(TAG,"12游戏通道未连接");
        }else if(!channel.isWritable()){
            Log.i(TAG,"12游戏通道连接，但不可写");
        }
        return false;
    }

    public boolean isConnect() {

        return channel != null && channel.isActive();
    }

    public void disconnect() {
        Log.v("ChatClient", "ChatClient disconnect...");
        try {
            if (channel != null) {
                channel.disconnect();
                channel.close();
                // Nulled after closing so later sendMsg calls return false at once.
                channel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
