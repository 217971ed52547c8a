/*
 * Splits inbound bytes into frames of a two-byte unsigned length followed by that many body bytes,
 * and turns each body into a ReadCommand through CommandBulider.
 */
package com.aldano.socketlibrary;

import com.aldano.library.log.DLOG;
import com.aldano.socketlibrary.read.ReadCommand;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ReplayingDecoder;

import java.util.List;

public class ClientDecoder extends ReplayingDecoder<State> {

    int length = 0;
    public ClientDecoder() {
        state(State.READ_LEN);
    }
    @Override
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) throws Exception {
        switch (state()) {
            case READ_LEN:// 2字节
                length = byteBuf.readUnsignedShort();
                // READ_LEN falls through on purpose: once the checkpoint saves the length, a short
                // body makes the replaying decoder resume at READ_BODY without rereading the
                // length.
                checkpoint(State.READ_BODY);
            case READ_BODY:
                ByteBuf buff2 = byteBuf.readBytes(length);// 指定读取的位数
                checkpoint(State.READ_LEN);
                ReadCommand readCommand = CommandBulider.build(buff2);
                if(readCommand!=null){
                    list.add(readCommand);
                }else{
                    DLOG.e("ClientDecoder",String.format("client decoder ilegal command %s",buff2));
                }
                // Released on both paths, because readBytes returns a new buffer that this method
                // owns.
                buff2.release();
                length = 0;
                break;
            default:
                break;
        }
    }
}
