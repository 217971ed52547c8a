/*
 * Read command for a chat message, passing TYPE_CHAT and the buffer to ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 聊天消息
 */
public class ChatCommand extends ReadCommand {

    public ChatCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_CHAT, byteBuf);
    }
}
