/*
 * Turns chat channel events into Android Handler messages: activation posts CHAT_SERVER_CONNECT,
 * deactivation posts CHAT_SERVER_DIS_CONNECT, an exception posts CHAT_SERVER_CONNECT_FAIL, and
 * each BinaryReadCommand read posts CHAT_MESSAGE with its text as obj. It relies on
 * MessageBinaryDecoder earlier in the pipeline to produce those commands, and the Handler's own
 * thread, not the network thread, then handles them.
 */
package com.ixvavel.sixninexiu.lib.client;

import android.os.Handler;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ChatClientHandler extends ChannelInboundHandlerAdapter {
    private Handler mHandler;

    public ChatClientHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }



    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        mHandler.sendMessage(mHandler.obtainMessage(ChatClient.CHAT_SERVER_CONNECT,null));
        Log.e("ChatClientHandler", "channelActive");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        mHandler.sendMessage(mHandler.obtainMessage(ChatClient.CHAT_SERVER_DIS_CONNECT,null));
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The superclass forwards the message to the next handler before it is inspected here.
        super.channelRead(ctx, msg);
        if (msg != null) {
                // Any other message type is dropped without posting anything.
                if (!(msg instanceof BinaryReadCommand)) {
                return;
            }
            BinaryReadCommand binaryReadCommand = (BinaryReadCommand) msg;
            String temp = binaryReadCommand.getBody();
            mHandler.sendMessage(mHandler.obtainMessage(ChatClient.CHAT_MESSAGE, temp));
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
        // Flushes any writes queued during this read batch.
        ctx.flush();
    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
        Log.e("ChatClientHandler", "channelRegistered");
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        super.channelUnregistered(ctx);
        Log.e("ChatClientHandler", "channelUnregistered");
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Only the failure code is posted; the channel is not closed here.
        super.exceptionCaught(ctx, cause);
        mHandler.sendMessage(mHandler.obtainMessage(ChatClient.CHAT_SERVER_CONNECT_FAIL, null));

        Log.e("ChatClientHandler", "exceptionCaught");
    }
}
