/*
 * Single-user system push: passes TYPE_SYSTEM_SINGLE_PUSH to the base class, which reads the whole
 * body as UTF-8 text.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 系统通用单人推送
 */
public class SystemSinglePushCommand extends ReadCommand {

    public SystemSinglePushCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_SYSTEM_SINGLE_PUSH, byteBuf);
    }
}
