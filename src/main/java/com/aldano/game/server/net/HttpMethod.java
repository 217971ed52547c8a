/*
 * Verbs for HttpUtils.connected; only POST and GET send requests there.
 */
package com.aldano.game.server.net;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
