/*
 * Read command for the server's notice that this client was kicked, tagged TYPE_KICK.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 服务端推送: 被踢了
 */
public class KickMessageCommand extends ReadCommand {

    public KickMessageCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_KICK, byteBuf);
    }
}
