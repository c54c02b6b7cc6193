/*
 * newWebSocket hands back a RealWebSocket at once and points it at okhttp's socket. Every okhttp
 * callback is re-addressed, so the caller's listener only ever sees the wrapper. The server IP is
 * caught by an EventListener when the connection starts, which is before onOpen. Each call builds
 * a new client from the held builder.
 */
package com.yy.base.okhttp.websocket.ws;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Opens websockets with a client built from the given builder. The listener receives a
 * RealWebSocket, which also reports the server's IP. With useCommonState the websocket's state is
 * shared with the app's connection-state bookkeeping; without it the socket stands alone.
 */
public class OkHttpWsClientWrap {

    /**
     * Kept as a builder rather than a client so that each newWebSocket call can attach its own
     * EventListener before building.
     */
    private final OkHttpClient.Builder builder;
    private boolean useCommonState = true;

    public OkHttpWsClientWrap(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public void setUseCommonState(boolean useCommonState) {
        this.useCommonState = useCommonState;
    }

    public boolean isUseCommonState() {
        return useCommonState;
    }

    public WebSocket newWebSocket(Request request, final WebSocketListener listener) {
        final RealWebSocket ws = new RealWebSocket(request);
        // eventListener replaces any listener set earlier on the same builder, so each socket's IP
        // is written to its own wrapper only.
        OkHttpClient client = builder.eventListener(new EventListener() {
            @Override
            public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
                // An unresolved address has no InetAddress, and then remoteIp stays "". If okhttp
                // tries several routes, each connectStart overwrites the value, so the last
                // attempted address wins.
                if (address != null && address.getAddress() != null) {
                    ws.remoteIp = address.getAddress().getHostAddress();
                }
            }
        }).build();
        // Every callback passes ws instead of okhttp's socket, so a listener that calls send or
        // close on the socket it gets goes through the wrapper.
        WebSocket real = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                ws.setDelegate(webSocket);
                listener.onOpen(ws, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onMessage(ws, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                listener.onMessage(ws, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                listener.onClosing(ws, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                listener.onClosed(ws, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                listener.onFailure(ws, t, response);
            }
        });
        // The caller gets the wrapper right away; until this line, sends through it return false.
        ws.setDelegate(real);
        return ws;
    }
}
