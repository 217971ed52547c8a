/*
 * Keeps one Netty TCP connection to a server and reports its life to a single ConnectCallback.
 * connServer rebuilds the event loop group and bootstrap, then connects on a new thread. Each
 * inbound frame passes through ClientDecoder1 into ClientHandler, which hands the ReadCommand to
 * onNewMessage. When the channel goes inactive without stop() having been called, the callback
 * receives onDisconnected and the connection is torn down.
 */
package com.aldano.socketlibrary;

import com.aldano.library.log.DLOG;
import com.aldano.socketlibrary.read.ReadCommand;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.serialization.ObjectEncoder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 功能描述: KeepAliveClient 客户端连接 <br>
 */
public class KeepAliveClient {
    private String host;
    private int port;
    private Channel channel;
    private EventLoopGroup group;
    private Bootstrap bootstrap;
    /**
     * Volatile so that the double-checked locking in ins() never hands out a partly built
     * instance.
     */
    private static volatile KeepAliveClient client = null;

    private ScheduledExecutorService executorService;
    private static final int WRITE_WAIT_SECONDS = 5;
    private static final int MAX_UN_REC_PONG_TIMES = 3;
    private int unRecPongTimes = 0;
    private static final int RE_CONN_WAIT_SECONDS = 5;
    private ConnectCallback callback;

    /**
     * Set by stop() and cleared by connServer(); while it is true, channelInactive reports
     * nothing.
     */
    private boolean isStop = false;

    private KeepAliveClient() {
    }

    public static KeepAliveClient ins() {
        if (client == null) {
            synchronized (KeepAliveClient.class) {
                if (client == null) {
                    client = new KeepAliveClient();
                }
            }
        }
        return client;
    }

    public synchronized void connServer(String host, int port, final ConnectCallback callback) {
        this.host = host;
        this.port = port;
        this.callback = callback;

        // 监听线程组
        if (group != null)
            group.shutdownGracefully();
        // The group's identity is what channelInactive compares against, so channels of a replaced
        // group stay silent when they close.
        group = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.group(group).channel(NioSocketChannel.class).handler(new HeartbeatInitializer());
        // Cleared here so that an earlier stop() does not mute disconnect reports for the new
        // channel.
        isStop = false;

        // Connecting blocks in sync(), so it runs on its own thread and connServer returns at
        // once; the callbacks fire later from that thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    unRecPongTimes = 0;
                    if (channel != null) {
                        if (channel.isOpen())
                            channel.close();
                    }
                    // sync() throws if the connection fails, which routes to onFailed; a null
                    // exception message reaches the callback as the text "null".
                    channel = bootstrap.connect(KeepAliveClient.this.host, KeepAliveClient.this.port).sync().channel();
                    if (callback != null) {
                        callback.onSuccess(channel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailed(String.valueOf(e.getMessage()));
                    }
                }
            }

        }.start();
    }

    /**
     * Unlike stop(), leaves isStop false, so the resulting close still reaches onDisconnected.
     */
    public synchronized void disConnected() {
        if (channel != null)
            channel.close();
        if (group != null)
            group.shutdownGracefully();
    }

    public void stop() {
        isStop = true;
        if (channel != null && channel.isOpen())
            channel.close();
        if (group != null)
            group.shutdownGracefully();

        if (executorService != null)
            executorService.shutdown();
    }

    public class HeartbeatInitializer extends ChannelInitializer<SocketChannel> {
        @Override
        protected void initChannel(SocketChannel ch) throws Exception {
            ChannelPipeline p = ch.pipeline();
            // Inbound bytes pass the decoder before reaching the handler; outbound writes pass
            // only the encoder.
            p.addLast("decoder", new ClientDecoder1());
            p.addLast("encoder", new ObjectEncoder());
            p.addLast("handler", new ClientHandler());

        }
    }

    public class ClientHandler extends SimpleChannelInboundHandler<ReadCommand> {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            // Each decoded message is treated as a ReadCommand. super.channelRead then routes it
            // to channelRead0, which does nothing.
            ReadCommand request = (ReadCommand) msg;
            if (callback != null) {
                callback.onNewMessage(request);
            }
            super.channelRead(ctx, msg);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ReadCommand msg) throws Exception {
            // nothing to do
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            DLOG.e("SocketUtil", "Client active ");
            super.channelActive(ctx);
        }

        /**
         * Without the group check, the old channel closing after a reconnect would report a
         * disconnect for the new connection.
         */
        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            DLOG.e("SocketUtil", "Client close ");
            super.channelInactive(ctx);

            // Only closes not started by stop(), on the current group, reach the callback.
            if (!isStop && ctx.channel().eventLoop().parent() == group) {
                // Requires a callback; disConnected then closes the channel and shuts down the
                // current group.
                if (callback != null) {
                    callback.onDisconnected();
                    disConnected();
                }
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                IdleStateEvent e = (IdleStateEvent) evt;
                switch (e.state()) {
                    case READER_IDLE:
                        break;
                    case WRITER_IDLE:
                        // Each writer-idle event adds one missed pong until the count reaches
                        // three; the next event closes the channel, so counts 0, 1, 2, 3 are
                        // followed by a close.
                        if (unRecPongTimes < MAX_UN_REC_PONG_TIMES) {
                            unRecPongTimes++;
                        } else {
                            ctx.channel().close();
                        }
                        break;
                    case ALL_IDLE:
                        break;
                }
            }
        }

    }

    public interface ConnectCallback {
        public void onSuccess(Channel channel);

        public void onFailed(String error);

        public void onNewMessage(ReadCommand msg);

        public void onDisconnected();
    }
}
