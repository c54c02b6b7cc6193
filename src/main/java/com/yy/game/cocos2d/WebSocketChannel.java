/*
 * Common operations of the direct and game-proxy WebSocket transports.
 */
package com.yy.game.cocos2d;

public interface WebSocketChannel {
    void open(String url, String protocols, WebSocketCallback callback, String context, String gameId);

    void sendString(String str);

    void sendBinary(byte[] data);

    void close();

    void cleanup();
}
