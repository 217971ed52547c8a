package com.aldano.socketlibrary;

/**
 * ClientDecoder 的解码状态: 先读2字节长度, 再读消息体
 */
public enum State {
    READ_LEN,
    READ_BODY
}
