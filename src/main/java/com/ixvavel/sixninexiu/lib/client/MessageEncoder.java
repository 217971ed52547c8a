/*
 * Frames each outgoing WriteResponse as a 2-byte length-prefix buffer followed by the body buffer
 * that writeImpl filled; for example, a 300-byte body goes out as 0x01 0x2C and then its 300
 * bytes.
 */
package com.ixvavel.sixninexiu.lib.client;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

/**
 * encode keeps no per-channel state, which lets one instance be shared.
 */
@ChannelHandler.Sharable
public class MessageEncoder extends MessageToMessageEncoder<WriteResponse> {

    @Override
    protected void encode(ChannelHandlerContext ctx, WriteResponse msg, List<Object> out) throws Exception {
        ByteBuf buffer = PooledByteBufAllocator.DEFAULT.directBuffer();
        msg.setOut(buffer);
        msg.writeImpl();
        out.add(ctx.alloc().buffer(2).writeShort(buffer.readableBytes()));
        out.add(buffer);
    }

}
