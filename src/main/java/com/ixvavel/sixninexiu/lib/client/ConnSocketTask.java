/*
 * Runnable that holds a client and its connect arguments so the blocking Client.start call can run
 * on another thread; run does nothing when the client is null.
 */
package com.ixvavel.sixninexiu.lib.client;

import com.ixvavel.sixninexiu.lib.client.inter.Client;

import io.netty.bootstrap.Bootstrap;

public class ConnSocketTask implements Runnable {
    public Client mClient;
    public Bootstrap bootstrap;
    public String host;
    public int port;

    public ConnSocketTask(Client mClient, Bootstrap bootstrap, String host, int port) {
        this.mClient = mClient;
        this.bootstrap = bootstrap;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        if (mClient != null)
            mClient.start(bootstrap, host, port);
    }
}
