/*
 * Incoming chat message: readImpl takes the frame bytes, inflates them with ZLibUtils.decompress
 * and stores the UTF-8 text in body, where handlers fetch it with getBody.
 */
package com.ixvavel.sixninexiu.lib.client;

import io.netty.buffer.ByteBuf;

import java.nio.charset.Charset;

public class BinaryReadCommand extends ReadCommand {
    private String body;

    public BinaryReadCommand(ByteBuf byteBuf) {
        super(byteBuf);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public BinaryReadCommand readImpl() {
        //处理聊天消息的方法
        byte[] res = ZLibUtils.decompress(readBytes());
        // Bytes that are not valid zlib come back from decompress unchanged, so body then holds
        // them read directly as UTF-8.
        body = new String(res, Charset.forName("UTF-8"));
        return this;
    }

    @Override
    public String getName() {
        return "BinaryReadCommand";
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
