/*
 * Read command returned when the same key logs in again, tagged TYPE_ONE_POINE_LOGIN for
 * ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 二次登入同一Key返回原连接
 */
public class OnePointLoginCommand extends ReadCommand {

    public OnePointLoginCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_ONE_POINE_LOGIN, byteBuf);
    }
}
