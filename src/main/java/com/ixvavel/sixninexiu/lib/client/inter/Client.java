package com.ixvavel.sixninexiu.lib.client.inter;

import io.netty.bootstrap.Bootstrap;

/**
 * 长连接客户端
 */
public interface Client {

    /**
     * 用 bootstrap 连接 host:port，阻塞至连接结束
     */
    void start(Bootstrap bootstrap, String host, int port);
}
