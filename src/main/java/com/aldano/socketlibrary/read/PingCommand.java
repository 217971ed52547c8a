/*
 * Read command for a ping reply, passing TYPE_PING and the buffer to ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * ping 回应
 */
public class PingCommand extends ReadCommand {

    public PingCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_PING, byteBuf);
    }
}
