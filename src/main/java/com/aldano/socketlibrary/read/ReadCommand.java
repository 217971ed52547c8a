/*
 * Base class for server commands. The constructor records the command type and then calls read()
 * to decode the rest of the buffer. By default every readable byte becomes content. read() runs
 * inside the constructor, before any subclass field initializers, so an override must not rely on
 * subclass fields.
 */
package com.aldano.socketlibrary.read;

import io.netty.buffer.ByteBuf;

import java.nio.charset.Charset;

/**
 * 服务端下发的命令. 消息体为4字节命令号(已由 CommandBulider 读出)之后的内容,
 * 默认整段按 UTF-8 文本(json)读取
 */
public abstract class ReadCommand {

    protected static final Charset UTF_8 = Charset.forName("UTF-8");

    private final int type;
    protected String content;

    public ReadCommand(int type, ByteBuf byteBuf) {
        this.type = type;
        read(byteBuf);
    }

    /**
     * 在构造时读完, 解码器随后释放 byteBuf
     */
    protected void read(ByteBuf byteBuf) {
        content = byteBuf.readCharSequence(byteBuf.readableBytes(), UTF_8).toString();
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
