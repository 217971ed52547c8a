/*
 * Checks both directions of the chat socket's framing through Netty's EmbeddedChannel.
 * MessageEncoder must turn a message into a 2-byte length prefix plus a zlib-deflated UTF-8 body.
 * A LengthFieldBasedFrameDecoder feeding MessageBinaryDecoder must cut a frame by a prefix that
 * counts itself and inflate the rest into the command's body.
 */
package com.ixvavel.sixninexiu.lib.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.Charset;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

public class MessageCodecTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Test
    public void outgoingMessageIsLengthPrefixedDeflatedUtf8() {
        EmbeddedChannel channel = new EmbeddedChannel(new MessageEncoder());
        channel.writeOutbound(new BinaryCompressResponse("发言\r\n"));
        // The test expects the encoder to write the prefix and the body as two separate buffers,
        // read out in that order.
        ByteBuf prefix = channel.readOutbound();
        ByteBuf body = channel.readOutbound();
        byte[] bytes = new byte[body.readableBytes()];
        body.readBytes(bytes);
        // Outgoing, the prefix counts only the body bytes, unlike the incoming frame below.
        assertEquals(bytes.length, prefix.readUnsignedShort());
        assertEquals("发言\r\n", new String(ZLibUtils.decompress(bytes), UTF8));
    }

    @Test
    public void incomingFrameCountingItsHeaderIsInflatedIntoABody() {
        EmbeddedChannel channel = new EmbeddedChannel(
                new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, -2, 2), new MessageBinaryDecoder());
        byte[] body = ZLibUtils.compress("{\"msgid\":3}".getBytes(UTF8));
        ByteBuf frame = Unpooled.buffer().writeShort(body.length + 2).writeBytes(body);
        channel.writeInbound(frame);
        BinaryReadCommand command = channel.readInbound();
        assertEquals("{\"msgid\":3}", command.getBody());
    }
}
