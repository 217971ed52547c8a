/*
 * Decodes the same length-prefixed frames without checkpoints, so a frame whose body has not fully
 * arrived is read again from its length field on the next call.
 */
package com.aldano.socketlibrary;

import com.aldano.library.log.DLOG;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.EmptyByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ReplayingDecoder;

import java.util.List;

public class ClientDecoder1 extends ReplayingDecoder {


int length = 0;

    /**
     * @see io.netty.handler.codec.ReplayingDecoder#decode(ChannelHandlerContext,
     * ByteBuf, List)
     */
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf buffer, List<Object> out) throws Exception {
        if (buffer.readableBytes() < 2) {
            return;
        }
        length = buffer.readUnsignedShort();// 指定读取的位数
        ByteBuf buff2 = null;
        try {
             buff2 = buffer.readBytes(length);// 指定读取的位数
            // A zero length yields an empty buffer, which is logged and dropped instead of parsed.
            if (buff2 == null||(buff2 instanceof EmptyByteBuf)) {
                DLOG.e("ClientDecoder", String.format("client decoder ilegal command %s", buff2));
            } else {
                out.add(CommandBulider.build(buff2));
            }
        } catch (Exception e) {
            DLOG.e("MessageDecoder>>>", e);
        }  finally {
            if (buff2 != null) {
                buff2.release();
            }
            length = 0;
        }
    }
}
