/*
 * Read command carrying the result of entering a room, tagged TYPE_ENTER_ROOM for ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 进入房间(含内部房间)结果
 */
public class EnterRoomCommand extends ReadCommand {

    public EnterRoomCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_ENTER_ROOM, byteBuf);
    }
}
