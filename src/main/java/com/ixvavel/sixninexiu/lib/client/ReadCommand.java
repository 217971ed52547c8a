/*
 * Base type for one incoming frame. Each subclass is given the Netty buffer in its constructor,
 * decodes it in readImpl, and reports its name and whether the decoded content is valid.
 */
package com.ixvavel.sixninexiu.lib.client;

import io.netty.buffer.ByteBuf;

/**
 * 读入的一帧：子类在 readImpl 里从 byteBuf 解出内容
 */
public abstract class ReadCommand {
    protected ByteBuf byteBuf;

    public ReadCommand(ByteBuf byteBuf) {
        this.byteBuf = byteBuf;
    }

    /**
     * 读出剩余的全部字节
     */
    protected byte[] readBytes() {
        // Sizes the array from the reader index to the writer index, so after the copy the buffer
        // has no readable bytes left.
        byte[] bytes = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(bytes);
        return bytes;
    }

    public abstract ReadCommand readImpl();

    public abstract String getName();

    public abstract boolean isValid();
}
