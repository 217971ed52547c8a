/*
 * Ungag notice: passes TYPE_UN_GAG to the base class, which reads the whole remaining body as
 * UTF-8 text.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 服务端推送: 被取消禁言
 */
public class UnGagMessageCommand extends ReadCommand {

    public UnGagMessageCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_UN_GAG, byteBuf);
    }
}
