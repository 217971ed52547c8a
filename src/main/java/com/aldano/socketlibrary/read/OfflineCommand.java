/*
 * Read command for messages pushed after reconnecting, tagged TYPE_OFFLINE for ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 断线重连后离线消息推送
 */
public class OfflineCommand extends ReadCommand {

    public OfflineCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_OFFLINE, byteBuf);
    }
}
