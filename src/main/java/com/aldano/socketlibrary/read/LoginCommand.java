/*
 * Read command carrying the authentication result, tagged TYPE_AUTH for ReadCommand.
 */
package com.aldano.socketlibrary.read;

import com.aldano.socketlibrary.MessageDefine;

import io.netty.buffer.ByteBuf;

/**
 * 认证结果
 */
public class LoginCommand extends ReadCommand {

    public LoginCommand(ByteBuf byteBuf) {
        super(MessageDefine.TYPE_AUTH, byteBuf);
    }
}
