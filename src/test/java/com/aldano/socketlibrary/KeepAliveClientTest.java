/*
 * Tests the socket client and its decoder against frames built by frame(): a 2-byte length that
 * covers the 4-byte type plus the body, then the type, then the body. One test runs a real Netty
 * server on a loopback port that writes a chat frame on connect. The client must pass that frame
 * to onNewMessage as a command with the same type and text. The other tests push bytes through an
 * embedded channel that holds only ClientDecoder. A split error frame must decode once its bytes
 * are complete, a version frame must yield nothing, and a ping frame must yield a ping command.
 */
package com.aldano.socketlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldano.socketlibrary.read.ErrorCommand;
import com.aldano.socketlibrary.read.ReadCommand;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class KeepAliveClientTest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** 2字节长度 + 4字节命令号 + 消息体 */
    private static ByteBuf frame(int type, byte[] body) {
        ByteBuf buf = Unpooled.buffer();
        // The length counts the type's 4 bytes plus the body but not itself, so an empty ping body
        // gives 4.
        buf.writeShort(4 + body.length);
        buf.writeInt(type);
        buf.writeBytes(body);
        return buf;
    }

    /**
     * The error body is a 4-byte code followed by the UTF-8 message bytes, copied out into a plain
     * array.
     */
    private static byte[] errorBody(int code, String message) {
        ByteBuf body = Unpooled.buffer();
        body.writeInt(code);
        body.writeBytes(message.getBytes(UTF_8));
        byte[] bytes = new byte[body.readableBytes()];
        body.readBytes(bytes);
        return bytes;
    }

    @Test
    public void connServerHandsTheServersCommandToTheCallback() throws Exception {
        // A single event loop thread serves both the listening channel and the accepted channels.
        EventLoopGroup group = new NioEventLoopGroup(1);
        try {
            // Binding to port 0 lets the system pick a free port, which is read back below.
            Channel server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new ChannelInboundHandlerAdapter() {
                                @Override
                                public void channelActive(ChannelHandlerContext ctx) {
                                    // Each accepted connection gets the chat frame as soon as it
                                    // becomes active, so the client has nothing to send first.
                                    ctx.writeAndFlush(frame(MessageDefine.TYPE_CHAT, "{\"msg\":\"你好\"}".getBytes(UTF_8)));
                                }
                            });
                        }
                    }).bind("127.0.0.1", 0).sync().channel();
            int port = ((InetSocketAddress) server.localAddress()).getPort();

            // The callback may run on another thread, so a blocking queue carries the command back
            // to the test thread.
            final BlockingQueue<ReadCommand> received = new ArrayBlockingQueue<>(4);
            KeepAliveClient.ins().connServer("127.0.0.1", port, new KeepAliveClient.ConnectCallback() {
                @Override
                public void onSuccess(Channel channel) {
                }

                @Override
                public void onFailed(String error) {
                }

                @Override
                public void onNewMessage(ReadCommand msg) {
                    received.add(msg);
                }

                @Override
                public void onDisconnected() {
                }
            });
            // Waits up to 10 seconds; on timeout poll returns null and the next line fails.
            ReadCommand command = received.poll(10, TimeUnit.SECONDS);
            assertEquals(MessageDefine.TYPE_CHAT, command.getType());
            assertEquals("{\"msg\":\"你好\"}", command.getContent());
            // The client is a shared instance, so it is stopped and disconnected before the server
            // closes.
            KeepAliveClient.ins().stop();
            KeepAliveClient.ins().disConnected();
            server.close().sync();
        } finally {
            // The event loop is shut down even when an assert fails.
            group.shutdownGracefully();
        }
    }

    @Test
    public void errorFrameIsSplitAcrossReadsAndStillDecoded() {
        EmbeddedChannel channel = new EmbeddedChannel(new ClientDecoder());
        ByteBuf frame = frame(MessageDefine.TYPE_ERROR, errorBody(ErrorDefine.ERROR_5001, "进入房间失败"));
        // readRetainedSlice(3) passes on only the 2 length bytes and the first type byte and
        // advances the frame's reader index, so the later write sends just the rest. Retaining
        // keeps the shared buffer alive after the channel releases the slice.
        channel.writeInbound(frame.readRetainedSlice(3));
        // With an incomplete frame, the decoder emits nothing.
        assertNull(channel.readInbound());
        channel.writeInbound(frame);
        ErrorCommand command = channel.readInbound();
        assertEquals(ErrorDefine.ERROR_5001, command.getErrorCode());
        assertEquals("进入房间失败", command.getContent());
    }

    @Test
    public void unknownCommandTypeGivesNoCommand() {
        EmbeddedChannel channel = new EmbeddedChannel(new ClientDecoder());
        // A version-type frame with a two-byte body must decode to nothing.
        channel.writeInbound(frame(MessageDefine.TYPE_VERSION, new byte[]{1, 2}));
        assertNull(channel.readInbound());
        // A ping frame carries only the type, so its length field is 4.
        channel.writeInbound(frame(MessageDefine.TYPE_PING, new byte[0]));
        assertTrue(channel.readInbound() instanceof com.aldano.socketlibrary.read.PingCommand);
    }
}
