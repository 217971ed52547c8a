/*
 * Room push command: tags the buffer with TYPE_ROOM_PUSH and lets the base class read the body as
 * text.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 房间推送
 */
public class RoomPushCommand extends ReadCommand {

    public RoomPushCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_ROOM_PUSH, byteBuf);
    }
}
