/*
 * Read command for a push aimed at one client, tagged TYPE_CLIENT_PUSH for ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 定向推送
 */
public class ClientPushCommand extends ReadCommand {

    public ClientPushCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_CLIENT_PUSH, byteBuf);
    }
}
