/*
 * Synchronization command: passes TYPE_SYNCHRONIZATION to the base class, which reads the whole
 * body as UTF-8 text.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 同步信息
 */
public class SynchronizationCommand extends ReadCommand {

    public SynchronizationCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_SYNCHRONIZATION, byteBuf);
    }
}
