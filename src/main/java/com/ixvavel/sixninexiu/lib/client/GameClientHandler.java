/*
 * Reassembles game text messages that arrive split across reads: fragments accumulate in temp
 * until one ends with CRLF, then the joined text is posted as GAME_MESSAGE and temp restarts
 * empty. Activation posts GAME_SERVER_CONNECT, and an exception closes the channel. temp is
 * per-instance state, so one handler serves one channel.
 */
package com.ixvavel.sixninexiu.lib.client;

import android.os.Handler;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class GameClientHandler extends ChannelInboundHandlerAdapter {
    private Handler mHandler;
    private String temp = "";

    public GameClientHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        if (ctx != null)
            ctx.close();
        Log.e("Game", cause.toString());
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        super.channelRead(ctx, msg);
        if (msg != null) {
            String res = (String) msg;
            // For example, a read of ab followed by a read of c plus CRLF posts abc with its CRLF;
            // a fragment whose CRLF sits only in its middle is kept whole and waits for a later
            // terminator.
            if (res.endsWith("\r\n")) {
                temp += res;
                mHandler.sendMessage(mHandler.obtainMessage(GameClient.GAME_MESSAGE, temp));
                temp = "";
            } else {
                temp += res;
            }
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.e("Game", "channelInactive --- " + " ");
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        Log.e("Game", "channelActive --- " + " ");
        mHandler.sendMessage(mHandler.obtainMessage(GameClient.GAME_SERVER_CONNECT, null));
    }

}
