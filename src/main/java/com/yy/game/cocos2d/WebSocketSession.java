/*
 * Wraps one websocket channel so that every event and every send is also recorded in a
 * GameRouteInfo before it reaches the game. open installs a relaying callback that records each
 * event in routeInfo and then forwards it to the caller's callback. Sends are recorded first and
 * then handed to the channel. Once cleanup runs, the session is released for good and all later
 * calls are dropped.
 */
package com.yy.game.cocos2d;

import com.yy.game.cocos2d.net.SocketOpenInfo;

import org.jetbrains.annotations.Nullable;

import okhttp3.Response;

/**
 * One websocket of a game: wraps the channel made by WebSocketFactory (direct or proxied) and
 * records the connection's metrics in a GameRouteInfo.
 */
public class WebSocketSession implements WebSocketChannel {

    private final GameRouteInfo routeInfo;
    private WebSocketChannel channel;
    /**
     * Set only by cleanup and never cleared. It is volatile, so a release on one thread is seen by
     * threads that send later.
     */
    private volatile boolean released;

    public WebSocketSession(GameRouteInfo routeInfo, WebSocketChannel channel) {
        this.routeInfo = routeInfo;
        this.channel = channel;
    }

    public GameRouteInfo getRouteInfo() {
        return routeInfo;
    }

    @Override
    public void open(String url, String protocols, final WebSocketCallback callback, String context, String gameId) {
        // Without a channel, or after cleanup, the caller hears a failure at once with code -1 and
        // a null throwable and response, and routeInfo records nothing.
        if (channel == null || released) {
            if (callback != null) {
                callback.onFailure("websocket channel unavailable", null, null, -1);
            }
            return;
        }
        // The connect start is recorded before the channel begins connecting, so it comes before
        // any event the relay below records.
        routeInfo.onConnectStart(url);
        // The relay records each event in routeInfo even when callback is null; only the
        // forwarding is skipped.
        channel.open(url, protocols, new WebSocketCallback() {
            @Override
            public void onOpen(String protocol, SocketOpenInfo info) {
                routeInfo.onSocketOpen(info);
                if (callback != null) {
                    callback.onOpen(protocol, info);
                }
            }

            @Override
            public void onMessage(String message) {
                routeInfo.onReceiveText(message);
                if (callback != null) {
                    callback.onMessage(message);
                }
            }

            @Override
            public void onBinary(byte[] data) {
                routeInfo.onReceiveBinary(data);
                if (callback != null) {
                    callback.onBinary(data);
                }
            }

            @Override
            public void onFailure(@Nullable String reason, @Nullable Throwable throwable, @Nullable Response response, int code) {
                routeInfo.onSocketError(reason, throwable, code);
                if (callback != null) {
                    callback.onFailure(reason, throwable, response, code);
                }
            }

            @Override
            public void onClose(String reason, int code) {
                routeInfo.onSocketClose(code);
                if (callback != null) {
                    callback.onClose(reason, code);
                }
            }
        }, context, gameId);
    }

    @Override
    public void sendString(String str) {
        if (channel != null && !released) {
            // The outgoing text is recorded before the channel sends it; after release nothing is
            // recorded or sent.
            routeInfo.onSendText(str);
            channel.sendString(str);
        }
    }

    @Override
    public void sendBinary(byte[] data) {
        if (channel != null && !released) {
            routeInfo.onSendBinary(data);
            channel.sendBinary(data);
        }
    }

    @Override
    public void close() {
        // close does not set released, unlike cleanup.
        if (channel != null && !released) {
            channel.close();
        }
    }

    @Override
    public void cleanup() {
        // Repeated calls do nothing. The channel is cleaned up once and then dropped, which turns
        // every other method into a no-op.
        if (released) {
            return;
        }
        released = true;
        if (channel != null) {
            channel.cleanup();
            channel = null;
        }
    }
}
