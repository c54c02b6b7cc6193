/*
 * Adapts an OkHttp WebSocket connection to the WebSocketChannel contract and relays its events to
 * one WebSocketCallback. open builds the handshake request, starts the connection and keeps the
 * returned socket. sendString, sendBinary and close all act on that socket. The listener passes
 * open, text and binary events on at once, but posts close and failure reports to the main thread
 * after one second. A shared flag lets onClose reach the callback at most once. cleanup shuts the
 * OkHttp client down only when this instance owns it.
 */
package com.yy.game.cocos2d;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.okhttp.websocket.ws.OkHttpWsClientWrap;
import com.yy.base.okhttp.websocket.ws.RealWebSocket;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.cocos2d.net.SocketOpenInfo;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class DirectWebSocket implements WebSocketChannel {
    /**
     * Stays null until open runs; sendString, sendBinary and close check it before use.
     */
    private okhttp3.WebSocket webSocket;
    private OkHttpClient client;
    WebSocketCallback callback;
    /**
     * When true, other code also uses the client, so cleanup leaves its dispatcher and connection
     * pool alone.
     */
    private boolean shareClient;
    /**
     * Created once in the constructor, given the remote IP in onOpen and then handed to the
     * callback.
     */
    SocketOpenInfo netInfo;

    DirectWebSocket(OkHttpClient client, boolean shareClient) {
        this.netInfo = new SocketOpenInfo();
        this.client = client;
        this.shareClient = shareClient;
    }

    /**
     * Only logs at debug level; any Throwable from the superclass is rethrown unchanged.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug("WebSocketDirect", "WebSocketDirect.finalize", new Object[0]);
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * context and gameId are not used on this path; they exist only because the interface declares
     * them.
     */
    @Override
    public void open(String url, String protocols, WebSocketCallback callback, String context, String gameId) {
        this.callback = callback;
        Headers.Builder headersBuilder = new Headers.Builder();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("WebSocketDirect", "websocket.open : %s", url);
        }

        // protocols must be non-null because isEmpty dereferences it; an empty string sends no
        // Sec-WebSocket-Protocol header.
        if (!protocols.isEmpty()) {
            headersBuilder.add("Sec-WebSocket-Protocol", protocols);
        }

        Headers headers = headersBuilder.build();
        Request request = (new Request.Builder()).get().headers(headers).url(url).build();
        // The wrapper works from a builder derived from the given client, so the socket inherits
        // that client's settings; setUseCommonState(false) is passed through as-is.
        OkHttpWsClientWrap ocw = new OkHttpWsClientWrap(this.client.newBuilder());
        ocw.setUseCommonState(false);
        this.webSocket = ocw.newWebSocket(request, new WebSocketListener() {
            // Guards onClose so the callback gets it at most once, even when both onClosed and
            // onFailure fire. It is read and written only inside runnables posted to the main
            // thread.
            private boolean callbackDone = false;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // Falls back to "" when the server's handshake response does not name a
                // subprotocol.
                String selectedProtocol = response.header("Sec-WebSocket-Protocol", "");
                if ((!MLog.isLogLevelAboveDebug())) {
                    MLog.debug("WebSocketDirect", "websocket.onOpen, selectedProtocol: %s", selectedProtocol);
                }

                // The remote IP is recorded only when the socket is the project's RealWebSocket
                // type; otherwise netInfo keeps its defaults.
                if (webSocket instanceof RealWebSocket) {
                    DirectWebSocket.this.netInfo.setRemoteIp(((RealWebSocket) webSocket).getRemoteIp());
                }

                // The open, text and binary events reach the callback directly on the listener's
                // thread; close and failure are posted instead.
                DirectWebSocket.this.callback.onOpen(selectedProtocol, DirectWebSocket.this.netInfo);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                DirectWebSocket.this.callback.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Converts the binary payload into a new byte array before handing it to the
                // callback.
                DirectWebSocket.this.callback.onBinary(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Only logs here; the callback learns of the end in onClosed.
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("WebSocketDirect", "websocket.onClosing", new Object[0]);
                }

                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, final int code, final String reason) {
                super.onClosed(webSocket, code, reason);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("WebSocketDirect", "websocket.onClosed, code: %d, reason: %s", code, reason);
                }

                // Reports the close one second later on the main thread. For example, a server
                // close with code 1001 and reason "bye" becomes onClose("bye", 1001), unless a
                // failure runnable has already reported a close.
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!callbackDone) {
                            DirectWebSocket.this.callback.onClose(reason, code);
                            callbackDone = true;
                        }
                    }
                }, 1000L);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, final Response response) {
                super.onFailure(webSocket, t, response);
                MLog.error("WebSocketDirect", "websocket.onFailure: %s", t != null ? t.toString() : "");
                // Becomes "" when no Throwable is supplied; response may also be null and is
                // passed on unchanged.
                final String errorMessage = t != null ? t.toString() : "";
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        DirectWebSocket.this.callback.onFailure(errorMessage, t, response, -2);
                        if (!callbackDone) {
                            DirectWebSocket.this.callback.onClose("", -1);
                            callbackDone = true;
                        }
                    }
                }, 1000L);
            }
        });
    }

    /**
     * Sends a text frame. Before open has created a socket, debuggable builds throw and release
     * builds log and drop the message.
     */
    @Override
    public void sendString(String str) {
        if (this.webSocket != null) {
            this.webSocket.send(str);
        } else if (RuntimeContext.sIsDebuggable) {
            throw new RuntimeException("WebSocketDirect" + "sendString" + " when WebSocketImpl not Exist!");
        } else {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("WebSocketDirect", "sendString when WebSocketImpl not Exist!", new Object[0]);
            }

        }
    }

    @Override
    public void sendBinary(byte[] data) {
        if (this.webSocket != null) {
            // Wraps the whole array; data must be non-null because its length is read.
            this.webSocket.send(ByteString.of(data, 0, data.length));
        } else if (RuntimeContext.sIsDebuggable) {
            throw new RuntimeException("WebSocketDirect" + "sendBinary" + " when WebSocketImpl not Exist!");
        } else {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("WebSocketDirect", "sendBinary when WebSocketImpl not Exist!", new Object[0]);
            }

        }
    }

    @Override
    public void close() {
        if (this.webSocket != null) {
            // 1000 is the WebSocket normal-closure code; the callback hears of the close later
            // through onClosed or onFailure.
            this.webSocket.close(1000, "close by myself");
        } else if (RuntimeContext.sIsDebuggable) {
            throw new RuntimeException("WebSocketDirect" + "close" + " when WebSocketImpl not Exist!");
        } else {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("WebSocketDirect", "close when WebSocketImpl not Exist!", new Object[0]);
            }

        }
    }

    /**
     * Does not close the socket itself; it only releases the OkHttp client, and only when the
     * client is not shared.
     */
    @Override
    public void cleanup() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("WebSocketDirect", "cleanup: mIsShareOkHttpClient: " + this.shareClient, new Object[0]);
        }

        if (!this.shareClient && this.client != null) {
            shutdownClient(this.client);
        }

    }

    /**
     * Cancels queued and running calls, stops the dispatcher's executor, then evicts pooled
     * connections. An exception from any step is logged and not rethrown.
     */
    private static void shutdownClient(OkHttpClient client) {
        try {
            if (client != null) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("WebSocketDirect", "cleanupOkHttpClient", new Object[0]);
                }

                client.dispatcher().cancelAll();
                client.dispatcher().executorService().shutdown();
                client.connectionPool().evictAll();
                return;
            }
        } catch (Exception exception) {
            MLog.error("WebSocketDirect", "cleanupOkHttpClient failed, message: %s", exception.getMessage());
        }

    }

}
