/*
 * Base type for one outgoing frame. The target buffer must be set through setOut before writeImpl
 * or writeBytes runs, because both write into out.
 */
package com.ixvavel.sixninexiu.lib.client;

import io.netty.buffer.ByteBuf;

/**
 * 待写出的一帧：MessageEncoder 先 setOut，再由子类在 writeImpl 里写入
 */
public abstract class WriteResponse {
    protected ByteBuf out;

    public void setOut(ByteBuf out) {
        this.out = out;
    }

    protected void writeBytes(byte[] bytes) {
        out.writeBytes(bytes);
    }

    public abstract void writeImpl();
}
