/*
 * Stand-in for a running game's own servers: a websocket server on 127.0.0.1 (a server socket
 * speaking the websocket handshake, frames read and written by okhttp's websocket codec) for games that connect directly, the same game room behind the
 * "ikxd_gameproxy_d" proxy channel of the game server (frames "[1,cid,"url"]" open,
 * "[2,cid,type]" data, "[3,cid]" close, answered with pushes), and an HTTP key-value store
 * under /game/kv on the HTTP back end. Each connection keeps a count of the text frames it got;
 * a text frame is answered with {"seq":count,"echo":text}, a binary frame with its bytes reversed.
 */
package gameserver;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import common.Header;
import ikxd.gameproxy.GameDataNotify;
import ikxd.gameproxy.GameDataReq;
import ikxd.gameproxy.GameProxy;
import ikxd.gameproxy.Uri;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.Request;
import okhttp3.internal.ws.RealWebSocket;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public final class GameNetHandlers {

    public static final String GAME_PROXY_SERVICE = "ikxd_gameproxy_d";

    private static ServerSocket socketServer;

    /** Per-connection text-frame counts, by "room/cid" for proxied and by socket for direct ones. */
    private final Map<Object, AtomicInteger> counts = new ConcurrentHashMap<>();
    private final Map<String, String> kv = new ConcurrentHashMap<>();

    private GameNetHandlers() {
    }

    /** Registers the proxy channel and the HTTP store, and starts the websocket server once. */
    public static GameNetHandlers register(final GameServer server, HttpBackEnd http) {
        final GameNetHandlers h = new GameNetHandlers();
        server.handleService(GAME_PROXY_SERVICE, call -> h.onProxy(call));
        http.handle("/game/kv", request -> h.onKv(request));
        startSocketServer(h);
        return h;
    }

    /** ws://127.0.0.1:port/ of the websocket server. */
    public static synchronized String getSocketUrl() {
        return socketServer == null ? "" : "ws://127.0.0.1:" + socketServer.getLocalPort() + "/";
    }

    private static synchronized void startSocketServer(final GameNetHandlers h) {
        if (socketServer != null) {
            return;
        }
        try {
            socketServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("game websocket server did not start", e);
        }
        final ServerSocket server = socketServer;
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket socket = server.accept();
                    Thread t = new Thread(() -> h.serve(socket), "GameSocket");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "GameSocketServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Answers the websocket handshake, then reads frames with okhttp's websocket codec. */
    private void serve(final Socket socket) {
        try {
            BufferedSource source = Okio.buffer(Okio.source(socket));
            BufferedSink sink = Okio.buffer(Okio.sink(socket));
            String requestLine = source.readUtf8LineStrict();
            String key = null;
            String protocol = null;
            String line;
            while (!(line = source.readUtf8LineStrict()).isEmpty()) {
                int colon = line.indexOf(':');
                String name = colon < 0 ? line : line.substring(0, colon).trim();
                String value = colon < 0 ? "" : line.substring(colon + 1).trim();
                if ("Sec-WebSocket-Key".equalsIgnoreCase(name)) {
                    key = value;
                } else if ("Sec-WebSocket-Protocol".equalsIgnoreCase(name)) {
                    // The first subprotocol the client lists is echoed back whatever it is,
                    // whereas an RFC 6455 server answers with one it supports or leaves the header
                    // out.
                    protocol = value.split(",")[0].trim();
                }
            }
            // Only a missing Sec-WebSocket-Key gives 400 in this stub. The request method and the
            // Upgrade, Connection and Sec-WebSocket-Version headers, which an RFC 6455 server
            // checks, are never read, so a request lacking them still gets 101.
            if (key == null) {
                sink.writeUtf8("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n").flush();
                socket.close();
                return;
            }
            String accept = ByteString.encodeUtf8(key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").sha1().base64();
            sink.writeUtf8("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n"
                    + (protocol == null || protocol.isEmpty() ? "" : "Sec-WebSocket-Protocol: " + protocol + "\r\n")
                    + "\r\n").flush();
            String path = requestLine.split(" ").length > 1 ? requestLine.split(" ")[1] : "/";
            RealWebSocket ws = new RealWebSocket(new Request.Builder().url("http://127.0.0.1" + path).build(),
                    socketListener, new SecureRandom(), 0);
            ws.initReaderAndWriter("GameSocket", new RealWebSocket.Streams(false, source, sink) {
                @Override
                public void close() throws IOException {
                    socket.close();
                }
            });
            ws.loopReader();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            webSocket.send(answer(webSocket, text));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            webSocket.send(ByteString.of(reverse(bytes.toByteArray())));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            counts.remove(webSocket);
            webSocket.close(code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            counts.remove(webSocket);
        }
    };

    private String answer(Object connection, String text) {
        AtomicInteger c = counts.computeIfAbsent(connection, k -> new AtomicInteger());
        try {
            return new JSONObject().put("seq", c.incrementAndGet()).put("echo", text).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private static byte[] reverse(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            r[i] = b[b.length - 1 - i];
        }
        return r;
    }

    // ------------------------------------------------------------------ proxy channel

    @SuppressWarnings("rawtypes")
    private GameProxy onProxy(GameServer.Call call) throws GameServer.ServerException {
        GameServer server = call.server;
        GameProxy req = call.message(GameProxy.class);
        GameDataReq data = req.game_data_req;
        if (req.uri != Uri.kUriGameDataReq || data == null || data.header == null) {
            throw new GameServer.ServerException(1, "not a game data request");
        }
        String head = data.header.utf8().trim();
        String[] items = head.substring(1, head.length() - 1).split(",");
        int command = Integer.parseInt(items[0].trim());
        int cid = Integer.parseInt(items[1].trim());
        String room = req.header == null || req.header.roomid == null ? "" : req.header.roomid;
        String key = room + "/" + cid;
        byte[] body = data.body == null ? new byte[0] : data.body.toByteArray();
        if (command == 1) {
            counts.put(key, new AtomicInteger());
            push(server, room, "[1," + cid + "]", new byte[0]);
        } else if (command == 2) {
            if (!counts.containsKey(key)) {
                push(server, room, "[4," + cid + "]", new byte[0]);
            } else if (items.length > 2 && "1".equals(items[2].trim())) {
                push(server, room, "[2," + cid + ",1]",
                        answer(key, new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            } else {
                push(server, room, "[2," + cid + ",2]", reverse(body));
            }
        } else if (command == 3) {
            counts.remove(key);
        }
        return new GameProxy.Builder()
                .header(call.replyHeader(0).build())
                .uri(Uri.kUriGameDataRes)
                .build();
    }

    private static void push(GameServer server, String room, String header, byte[] body) {
        GameProxy notify = new GameProxy.Builder()
                .header(new Header.Builder().sname(GAME_PROXY_SERVICE).roomid(room).build())
                .uri(Uri.kUriGameDataNotify)
                .game_data_notify(new GameDataNotify.Builder()
                        .header(ByteString.encodeUtf8(header)).body(ByteString.of(body)).build())
                .build();
        server.push(GAME_PROXY_SERVICE, notify);
    }

    // ------------------------------------------------------------------ HTTP store

    private Object onKv(HttpBackEnd.Request request) {
        String key = request.query.get("key");
        if (key == null) {
            return null;
        }
        if ("POST".equals(request.method) || "PUT".equals(request.method)) {
            kv.put(key, request.bodyText());
        }
        String value = kv.get(key);
        try {
            return new JSONObject().put("key", key).put("value", value == null ? JSONObject.NULL : value).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
