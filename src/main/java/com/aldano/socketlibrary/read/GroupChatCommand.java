/*
 * Read command for a broadcast message, passing TYPE_GROUP_CHAT and the buffer to ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 广播
 */
public class GroupChatCommand extends ReadCommand {

    public GroupChatCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_GROUP_CHAT, byteBuf);
    }
}
