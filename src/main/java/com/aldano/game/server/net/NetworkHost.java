package com.aldano.game.server.net;

/**
 * Server targets: development, test, and release.
 */
public enum NetworkHost {
    DEVELOP, // 开发服务器
    DEBUG,      // 测试服务器
    PUBLISH     // 发布服务器
}
