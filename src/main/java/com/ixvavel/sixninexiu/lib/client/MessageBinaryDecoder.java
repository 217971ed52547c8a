/*
 * Converts each inbound ByteBuf into a BinaryReadCommand, whose readImpl inflates it to text, and
 * hands it on to ChatClientHandler. A buffer that throws while being read is logged and yields no
 * message.
 */
package com.ixvavel.sixninexiu.lib.client;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

public class MessageBinaryDecoder extends MessageToMessageDecoder<ByteBuf> {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        try{
            BinaryReadCommand c = new BinaryReadCommand(msg);
            c = c.readImpl();
            out.add(c);
        }catch (Exception e){
            Log.e("MessageEncoder", "dd---------errorDesc--------" + e.toString());
        }
    }
}
