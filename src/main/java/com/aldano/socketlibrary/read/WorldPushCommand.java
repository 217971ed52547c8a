/*
 * Server-wide push: passes TYPE_WORLD_PUSH to the base class, which reads the whole body as UTF-8
 * text.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 全服推送
 */
public class WorldPushCommand extends ReadCommand {

    public WorldPushCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_WORLD_PUSH, byteBuf);
    }
}
