/*
 * Read command for the server's notice that this client was muted, tagged TYPE_GAG.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 服务端推送: 被禁言
 */
public class GagMessageCommand extends ReadCommand {

    public GagMessageCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_GAG, byteBuf);
    }
}
