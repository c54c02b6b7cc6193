/*
 * Maps a socket type code to an implementation: 0 gives a direct socket, 1 the proxy socket, and
 * any other value null.
 */
package com.yy.game.cocos2d;

import okhttp3.OkHttpClient;

public class WebSocketFactory {
    public static WebSocketChannel create(int type, OkHttpClient okHttpClient, boolean useSameClient) {
        WebSocketChannel lwsWebSocket = null;
        if (type == 0) {
            lwsWebSocket = new DirectWebSocket(okHttpClient, useSameClient);
        } else if (type == 1) {
            lwsWebSocket = new JavaWebSocketProxy();
        }
        return lwsWebSocket;
    }
}
