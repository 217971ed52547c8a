/*
 * Read command for an all-room push, passing TYPE_ALL_ROOM_PUSH and the buffer to ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 全房间推送
 */
public class AllRoomPushCommand extends ReadCommand {

    public AllRoomPushCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_ALL_ROOM_PUSH, byteBuf);
    }
}
