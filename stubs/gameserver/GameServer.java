/*
 * Stand-in for the game server: a small in-process replacement that answers the protocol
 * requests ProtoManager sends and sends the pushes the app registers for. It is installed as
 * ProtoManager's transport (GameServer.install()), keeps its own state (ServerState), and routes
 * each request to the handler registered for its message type; areas add their handlers with
 * handleUri(...) / handleRequest(...). It starts with an empty handler table.
 */
package gameserver;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.ProtoRequest;
import com.yy.hiyo.proto.ProtoTransport;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import common.ERet;
import common.Header;

public final class GameServer implements ProtoTransport {

    private static final String TAG = "GameServer";

    /**
     * Answers one request. Returns the answer message, or null to send no answer (one-way
     * requests). Throws {@link ServerException} to answer with an error code.
     */
    public interface Handler {
        @Nullable
        @SuppressWarnings("rawtypes")
        AndroidMessage handle(@NonNull Call call) throws ServerException;
    }

    /**
     * An error answer: for RPC/HTTP calls the code and reason go back with no message; for
     * long-link service messages the request is reported as failed.
     */
    public static final class ServerException extends Exception {
        public final int code;

        public ServerException(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /**
     * One request being handled.
     */
    public static final class Call {
        public final GameServer server;
        public final ProtoRequest request;
        /** The request's common.Header for long-link service messages, else null. */
        @Nullable
        public final Header header;

        Call(GameServer server, ProtoRequest request) {
            this.server = server;
            this.request = request;
            this.header = ProtoManager.headerOf(request.message);
        }

        @SuppressWarnings("unchecked")
        public <T> T message(Class<T> type) {
            return (T) request.message;
        }

        public ServerState state() {
            return server.state;
        }

        /**
         * A header for the answer: same service, sequence id, room and game as the request, with
         * the given result code.
         */
        public Header.Builder replyHeader(long code) {
            Header.Builder b = new Header.Builder().seqid(request.seqId).sname(request.serviceName).code(code);
            if (header != null) {
                b.roomid(header.roomid).gameid(header.gameid).lang(header.lang).version(header.version);
            }
            return b;
        }
    }

    /**
     * Creates a server and installs it as ProtoManager's transport.
     */
    public static GameServer install() {
        GameServer server = new GameServer();
        ProtoManager.getInstance().setTransport(server);
        return server;
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final ServerState state = new ServerState();
    private final ScheduledExecutorService worker;
    private volatile Receiver receiver;
    private volatile boolean connected = true;

    public GameServer() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, r -> {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        });
        worker = executor;
    }

    public ServerState state() {
        return state;
    }

    // ---------------------------------------------------------------- handler table

    /**
     * Registers the handler for a key (see {@link #keyOf(ProtoRequest)}).
     */
    public void handle(@NonNull String key, @NonNull Handler handler) {
        handlers.put(key, handler);
    }

    /**
     * Registers the handler for a long-link service message with the given uri, e.g.
     * ("ikxd_pkgame_d", IKXDPKGameUri.kUriCreateTeamReq).
     */
    public void handleUri(@NonNull String serviceName, @NonNull Enum<?> uri, @NonNull Handler handler) {
        handle(serviceName + "/" + uri.name(), handler);
    }

    /**
     * Registers the handler for every long-link message of a service that has no uri handler.
     */
    public void handleService(@NonNull String serviceName, @NonNull Handler handler) {
        handle(serviceName, handler);
    }

    /**
     * Registers the handler for an RPC/HTTP request type.
     */
    public void handleRequest(@NonNull Class<?> requestType, @NonNull Handler handler) {
        handle(requestType.getName(), handler);
    }

    public boolean hasHandler(@NonNull String key) {
        return handlers.containsKey(key);
    }

    /**
     * "service/uriName" for long-link messages that carry a uri, the service name for those that
     * do not, the request's class name for RPC/HTTP calls.
     */
    public static String keyOf(ProtoRequest request) {
        if (request.kind != ProtoRequest.KIND_LONG_LINK) {
            return request.message.getClass().getName();
        }
        Object uri = uriOf(request.message);
        return uri instanceof Enum ? request.serviceName + "/" + ((Enum<?>) uri).name() : request.serviceName;
    }

    @Nullable
    private static Object uriOf(Object message) {
        try {
            Field f = message.getClass().getField("uri");
            return f.get(message);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- pushes and state

    /**
     * Sends a push to the client.
     */
    @SuppressWarnings("rawtypes")
    public void push(@NonNull String serviceName, @NonNull AndroidMessage message) {
        Receiver r = receiver;
        if (r != null && connected) {
            r.onPush(serviceName, message);
        }
    }

    /**
     * Runs a task on the server thread after a delay (timers: match found, heartbeats expired...).
     */
    public void schedule(@NonNull Runnable task, long delayMs) {
        worker.schedule(task, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    /**
     * Connects or drops the connection; the client is told the new state.
     */
    public void setConnected(boolean value) {
        connected = value;
        Receiver r = receiver;
        if (r != null) {
            r.onStateChanged(value ? ProtoManager.STATE_CONNECTED : ProtoManager.STATE_DISCONNECTED,
                    value ? "connected" : "disconnected", null);
        }
    }

    // ---------------------------------------------------------------- ProtoTransport

    @Override
    public void attach(@NonNull Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void send(@NonNull final ProtoRequest request) {
        worker.execute(() -> process(request));
    }

    private void process(ProtoRequest request) {
        Receiver r = receiver;
        if (r == null) {
            return;
        }
        String key = keyOf(request);
        Handler handler = handlers.get(key);
        if (handler == null && request.kind == ProtoRequest.KIND_LONG_LINK) {
            handler = handlers.get(request.serviceName);
        }
        if (handler == null) {
            Log.w(TAG, "no handler for " + key);
            r.onError(request.seqId, ERet.kRetErrNoHandler.getValue(), "no handler for " + key);
            return;
        }
        try {
            AndroidMessage answer = handler.handle(new Call(this, request));
            if (answer != null) {
                r.onResponse(request.seqId, answer, ERet.kRetSuccess.getValue(), null);
            }
        } catch (ServerException e) {
            if (request.kind == ProtoRequest.KIND_LONG_LINK) {
                r.onError(request.seqId, e.code, e.getMessage());
            } else {
                r.onResponse(request.seqId, null, e.code, e.getMessage());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "handler failed for " + key, e);
            r.onError(request.seqId, ERet.kRetErrUnknown.getValue(), String.valueOf(e));
        }
    }
}
