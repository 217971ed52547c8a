/*
 * Callback pair reporting either a fetched server time string or failure.
 */
package com.aldano.game.server.net;

/**
 * 获取服务器时间
 */
public interface ServerTimeListener {

    void onSuccess(String serverTimer);

    void onFalied();

}
