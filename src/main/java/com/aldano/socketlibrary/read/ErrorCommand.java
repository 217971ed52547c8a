/*
 * Error reply read command that takes a 4-byte error code before the base parsing.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 错误信息: 4字节错误码(见 ErrorDefine), 其后为错误描述
 */
public class ErrorCommand extends ReadCommand {

    private int errorCode;

    public ErrorCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_ERROR, byteBuf);
    }

    @Override
    protected void read(ByteBuf byteBuf) {
        // readInt consumes four big-endian bytes first, so super.read starts after the code.
        errorCode = byteBuf.readInt();
        super.read(byteBuf);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
