/*
 * Receives events from a WebSocketChannel: open, text and binary messages, failures with an error
 * code, and close.
 */
package com.yy.game.cocos2d;

import com.yy.game.cocos2d.net.SocketOpenInfo;

import okhttp3.Response;

import org.jetbrains.annotations.Nullable;

public interface WebSocketCallback {
    void onOpen(String protocol, SocketOpenInfo info);

    void onMessage(String message);

    void onBinary(byte[] data);

    void onFailure(@Nullable String reason, @Nullable Throwable throwable, @Nullable Response response, int code);

    void onClose(String reason, int code);
}
