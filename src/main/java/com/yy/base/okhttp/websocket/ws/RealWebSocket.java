/*
 * Wraps okhttp's WebSocket and forwards every operation to it. Until the delegate is set, the
 * calls do nothing: send and close return false, queueSize returns 0 and cancel is a no-op.
 * OkHttpWsClientWrap fills in the delegate and remoteIp from its own callbacks, which run on
 * okhttp's threads.
 */
package com.yy.base.okhttp.websocket.ws;

import okhttp3.Request;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * A websocket made through OkHttpWsClientWrap: it forwards to okhttp's websocket and also knows the
 * IP address of the server it connected to.
 */
public final class RealWebSocket implements WebSocket {

    /**
     * Volatile because it is written on okhttp's callback thread and read on the caller's thread.
     */
    private volatile WebSocket delegate;
    private final Request request;
    /**
     * Package-private so that OkHttpWsClientWrap's EventListener can write it directly from
     * connectStart.
     */
    volatile String remoteIp = "";

    RealWebSocket(Request request) {
        this.request = request;
    }

    void setDelegate(WebSocket delegate) {
        this.delegate = delegate;
    }

    /** IP of the connected server, "" until the connection is made. */
    public String getRemoteIp() {
        return remoteIp;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public long queueSize() {
        // Each method reads the volatile field once into a local, so the null check and the call
        // act on the same object even if setDelegate runs in between.
        WebSocket d = delegate;
        return d == null ? 0 : d.queueSize();
    }

    @Override
    public boolean send(String text) {
        WebSocket d = delegate;
        // The && short-circuits: with no delegate yet the message is dropped and false is
        // returned, as okhttp does for a socket that won't accept it.
        return d != null && d.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        WebSocket d = delegate;
        return d != null && d.send(bytes);
    }

    @Override
    public boolean close(int code, String reason) {
        WebSocket d = delegate;
        return d != null && d.close(code, reason);
    }

    @Override
    public void cancel() {
        WebSocket d = delegate;
        if (d != null) {
            d.cancel();
        }
    }
}
