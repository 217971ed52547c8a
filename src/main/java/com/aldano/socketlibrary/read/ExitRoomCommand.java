/*
 * Read command carrying the result of leaving a room, tagged TYPE_EXIT_ROOM for ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 退出房间结果
 */
public class ExitRoomCommand extends ReadCommand {

    public ExitRoomCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_EXIT_ROOM, byteBuf);
    }
}
