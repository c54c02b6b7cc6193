/*
 * Keeps one Pending entry per sequence id from dispatch until an answer, a final failure or a
 * give-up after a timeout removes it. transmit counts attempts and arms a timer tagged with the
 * attempt number, so a stale timer from an earlier attempt does nothing. The transport's Receiver
 * turns answers, errors, pushes and state changes into work on the callback executor. There, retry
 * decisions are asked of the request's callback, and answers are unpacked, using the message's own
 * Header code when it has one. Header fields are found by reflection and cached per class.
 */
package com.yy.hiyo.proto;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.ProtoAdapter;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.proto.callback.IProtoNotify;
import com.yy.hiyo.proto.callback.ISocketStateChangeListener;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import common.ERet;
import common.Header;

/**
 * The app's protocol layer. It sends each request through the installed {@link ProtoTransport},
 * matches answers to requests by sequence id, handles timeouts and retries as each request's
 * {@link IProtoCallback} asks, and dispatches pushes to the {@link IProtoNotify}s registered for
 * their service. Callbacks and pushes are delivered on the proto thread.
 */
public final class ProtoManager {

    private static final String TAG = "ProtoManager";

    /** Connection states reported to {@link ISocketStateChangeListener}s. */
    public static final int STATE_DISCONNECTED = 101;
    public static final int STATE_CONNECTED = 102;
    public static final int STATE_CONNECTING = 103;

    /** Error codes given to {@link IProtoCallback#retryWhenError(boolean, String, int)}. */
    public static final int ERROR_NO_TRANSPORT = -1;
    public static final int ERROR_NOT_CONNECTED = -2;
    public static final int ERROR_SEND_FAILED = -3;

    /** How long a request waits for its answer before it times out. */
    public static final long DEFAULT_TIMEOUT_MS = 10_000L;
    /** How often a request may be resent after a timeout or an error. */
    public static final int MAX_RETRIES = 2;

    private static final ProtoManager INSTANCE = new ProtoManager();

    public static ProtoManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when {@code code} is the success result code.
     */
    public static boolean isSuccessCode(long code) {
        // Compares with the numeric value of ERet.kRetSuccess, so every other code, negative local
        // error codes included, counts as failure.
        return code == ERet.kRetSuccess.getValue();
    }

    /**
     * Source of every sequence id, shared by headers and requests; the first id handed out is 1.
     */
    private final AtomicLong seq = new AtomicLong(0);
    /**
     * Requests still waiting, keyed by sequence id. An answer, a final failure or a give-up after
     * a timeout removes the entry; a retry keeps it.
     */
    private final Map<Long, Pending> pending = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists let dispatchPush and notifyState iterate while other threads register or
     * unregister.
     */
    private final List<IProtoNotify<?>> notifies = new CopyOnWriteArrayList<>();
    private final List<ISocketStateChangeListener> stateListeners = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService scheduler;
    /**
     * Where callbacks run. It defaults to the single proto thread, which also runs timers and
     * retries, so by default these all run in order on one thread.
     */
    private volatile Executor callbackExecutor;
    private volatile ProtoTransport transport;
    /**
     * Read at each transmit, so a change applies from the next attempt on.
     */
    private volatile long timeoutMs = DEFAULT_TIMEOUT_MS;

    private ProtoManager() {
        // A single daemon thread, so it never keeps the process alive.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, r -> {
            Thread t = new Thread(r, "ProtoManager");
            t.setDaemon(true);
            return t;
        });
        // Cancelled timers are dropped from the queue at once instead of staying until their delay
        // passes.
        executor.setRemoveOnCancelPolicy(true);
        scheduler = executor;
        callbackExecutor = executor;
    }

    // ---------------------------------------------------------------- setup

    /**
     * Installs the connection that carries all requests (the game server's transport).
     */
    public void setTransport(@Nullable ProtoTransport newTransport) {
        // Read afresh by each transmit, so retries of earlier requests go out on the new
        // transport.
        transport = newTransport;
        if (newTransport != null) {
            newTransport.attach(receiver);
            // Listeners hear the new transport's connection state at once instead of waiting for
            // its first change.
            notifyState(newTransport.isConnected() ? STATE_CONNECTED : STATE_DISCONNECTED,
                    "transport installed", null);
        } else {
            notifyState(STATE_DISCONNECTED, "transport removed", null);
        }
    }

    @Nullable
    public ProtoTransport getTransport() {
        return transport;
    }

    /**
     * Runs callbacks and pushes on the given executor instead of the proto thread (tests use a
     * direct executor).
     */
    public void setCallbackExecutor(@Nullable Executor executor) {
        // A null executor restores the proto thread, so callbackExecutor is never null.
        callbackExecutor = executor != null ? executor : scheduler;
    }

    public void setTimeoutMs(long ms) {
        // Zero or a negative value restores the default; e.g. setTimeoutMs(0) gives 10 seconds.
        timeoutMs = ms > 0 ? ms : DEFAULT_TIMEOUT_MS;
    }

    public boolean isWSConnected() {
        // Read once into a local, so a concurrent setTransport cannot change it between the null
        // check and the call.
        ProtoTransport t = transport;
        return t != null && t.isConnected();
    }

    // ---------------------------------------------------------------- headers

    /**
     * A header for one request to {@code serviceName}, with a new sequence id.
     */
    public Header getHeader(String serviceName) {
        return getHeaderBuilder(serviceName).build();
    }

    /**
     * Each builder takes a new sequence id, so one header belongs to one request. code starts at 0
     * and lang is the device language code, e.g. "en".
     */
    public Header.Builder getHeaderBuilder(String serviceName) {
        return new Header.Builder()
                .sname(serviceName)
                .seqid(nextSeqId())
                .code(0L)
                .lang(Locale.getDefault().getLanguage());
    }

    private long nextSeqId() {
        return seq.incrementAndGet();
    }

    // ---------------------------------------------------------------- sending

    /**
     * Sends a service message that carries its own common.Header (from {@link #getHeader}). The
     * answer comes back with the same sequence id.
     */
    @SuppressWarnings("rawtypes")
    public <T> void send(@NonNull AndroidMessage message, @Nullable IProtoCallback<T> callback) {
        // The header's seqid is reused so that the answer, which carries it back, finds this
        // request. A message with no header or no seqid gets a fresh id, and the service name
        // falls back to the message's class name.
        Header header = headerOf(message);
        long seqId;
        String service;
        if (header != null && header.seqid != null) {
            seqId = header.seqid;
            service = header.sname != null ? header.sname : message.getClass().getName();
        } else {
            seqId = nextSeqId();
            service = header != null && header.sname != null ? header.sname : message.getClass().getName();
        }
        dispatch(new ProtoRequest(seqId, service, ProtoRequest.KIND_LONG_LINK, message), callback);
    }

    /**
     * Sends a request/response call; the server routes it by the request's type.
     */
    @SuppressWarnings("rawtypes")
    public <T> void sendRpc(@NonNull AndroidMessage request, @Nullable IProtoCallback<T> callback) {
        // The service recorded is the request's fully qualified class name.
        dispatch(new ProtoRequest(nextSeqId(), request.getClass().getName(), ProtoRequest.KIND_RPC, request), callback);
    }

    /**
     * Same as {@link #sendRpc}, carried over HTTP.
     */
    @SuppressWarnings("rawtypes")
    public <T> void sendHttp(@NonNull AndroidMessage request, @Nullable IProtoCallback<T> callback) {
        dispatch(new ProtoRequest(nextSeqId(), request.getClass().getName(), ProtoRequest.KIND_HTTP, request), callback);
    }

    private void dispatch(ProtoRequest request, @Nullable IProtoCallback<?> callback) {
        // The entry is stored before sending, so an answer arriving at once on another thread
        // still finds it.
        Pending p = new Pending(request, callback);
        pending.put(request.seqId, p);
        transmit(p);
    }

    private void transmit(final Pending p) {
        // attempts counts sends including this one: 1 on the first send, 3 on the last allowed
        // retry.
        p.attempts++;
        ProtoTransport t = transport;
        // A missing or disconnected transport still goes through fail, so the callback decides
        // whether to retry.
        if (t == null) {
            fail(p, ERROR_NO_TRANSPORT, "no transport installed");
            return;
        }
        if (!t.isConnected()) {
            fail(p, ERROR_NOT_CONNECTED, "not connected");
            return;
        }
        // The attempt number is captured so onTimeout can tell whether its timer belongs to the
        // current send.
        final int attempt = p.attempts;
        // The timer is armed before sending, so p.timeout is already set when a quick answer
        // arrives to cancel it.
        p.timeout = scheduler.schedule(() -> onTimeout(p.request.seqId, attempt), timeoutMs, TimeUnit.MILLISECONDS);
        try {
            t.send(p.request);
        } catch (RuntimeException e) {
            // Only runtime exceptions from the transport are caught. The timer is cancelled first
            // so this attempt does not also time out.
            Log.w(TAG, "send failed: " + p.request, e);
            cancelTimeout(p);
            fail(p, ERROR_SEND_FAILED, String.valueOf(e.getMessage()));
        }
    }

    private void fail(final Pending p, final int code, final String reason) {
        runCallback(() -> {
            // Skips a request that was answered, given up or replaced after this failure was
            // queued.
            if (pending.get(p.request.seqId) != p) {
                return;
            }
            // With MAX_RETRIES at 2 a request is sent at most three times: after the third send
            // attempts is 3 and no retry is offered. A removed transport also rules out a retry.
            boolean canRetry = p.attempts <= MAX_RETRIES && transport != null;
            // The callback is asked even when canRetry is false, which is how it learns of the
            // final failure; with a null callback there is never a retry.
            boolean retry = p.callback != null && p.callback.retryWhenError(canRetry, reason, code);
            if (retry && canRetry) {
                // Retries wait 500 ms on the proto thread and go through transmit, which counts
                // the attempt and checks the connection again.
                scheduler.schedule(() -> transmit(p), 500, TimeUnit.MILLISECONDS);
            } else {
                pending.remove(p.request.seqId);
            }
        });
    }

    private void onTimeout(long seqId, int attempt) {
        final Pending p = pending.get(seqId);
        // A timer left from an earlier attempt, or one for a request already finished, does
        // nothing.
        if (p == null || p.attempts != attempt) {
            return;
        }
        runCallback(() -> {
            // Checked again on the callback executor, since an answer or another attempt may have
            // come in meanwhile.
            if (pending.get(seqId) != p || p.attempts != attempt) {
                return;
            }
            // Unlike fail, a timeout retry is sent at once and the transport is not checked here;
            // transmit checks it.
            boolean canRetry = p.attempts <= MAX_RETRIES;
            boolean retry = p.callback != null && p.callback.retryWhenTimeout(canRetry);
            if (retry && canRetry) {
                transmit(p);
            } else {
                // After a give-up, a late answer finds no entry and is dropped.
                pending.remove(seqId);
            }
        });
    }

    private static void cancelTimeout(Pending p) {
        ScheduledFuture<?> f = p.timeout;
        if (f != null) {
            // false: a timer task already running is not interrupted; the checks in onTimeout make
            // it do nothing.
            f.cancel(false);
        }
    }

    // ---------------------------------------------------------------- notifies

    public void registerNotify(@Nullable IProtoNotify<?> notify) {
        // Duplicates are ignored, so a notify registered twice still gets each push once.
        if (notify != null && !notifies.contains(notify)) {
            notifies.add(notify);
        }
    }

    public void unregisterNotify(@Nullable IProtoNotify<?> notify) {
        if (notify != null) {
            notifies.remove(notify);
        }
    }

    /** Drops every push receiver: a new app environment's parts register anew. */
    public void clearNotifies() {
        notifies.clear();
    }

    public void addSocketStateChangeListener(@Nullable ISocketStateChangeListener listener) {
        // The same rule as for notifies: null and duplicates are ignored.
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeSocketStateChangeListener(@Nullable ISocketStateChangeListener listener) {
        if (listener != null) {
            stateListeners.remove(listener);
        }
    }

    private void notifyState(final int state, final String info, final String error) {
        // Listeners run on the callback executor, in registration order.
        runCallback(() -> {
            for (ISocketStateChangeListener l : stateListeners) {
                l.onSocketStateChanged(state, info, error);
            }
            // The app hears of each (re)connection (a team refreshes itself after one).
            if (state == STATE_CONNECTED) {
                com.yy.framework.core.NotificationCenter.getGlobalInstance().notify(
                        new com.yy.framework.core.Notification(com.yy.appbase.notify.NotificationIdDef.WEBSOCKET_CONNECT));
            }
        });
    }

    // ---------------------------------------------------------------- receiving

    private final ProtoTransport.Receiver receiver = new ProtoTransport.Receiver() {
        @SuppressWarnings("rawtypes")
        @Override
        public void onResponse(final long seqId, @Nullable final AndroidMessage message, final long code,
                               @Nullable final String reason) {
            // remove claims the entry, so at most one answer is delivered per request, and any
            // later timer or error finds nothing.
            final Pending p = pending.remove(seqId);
            if (p == null) {
                return; // late answer after a timeout, or an answer nobody waits for
            }
            cancelTimeout(p);
            // A request sent without a callback ends here, once its entry is removed.
            if (p.callback == null) {
                return;
            }
            // Only the bookkeeping runs on the transport's thread; the callback itself runs on the
            // callback executor.
            runCallback(() -> deliver(p, message, code, reason));
        }

        @Override
        public void onError(long seqId, int code, @Nullable String reason) {
            // Uses get, not remove, so fail can decide whether the entry stays for a retry.
            Pending p = pending.get(seqId);
            if (p == null) {
                return;
            }
            cancelTimeout(p);
            fail(p, code, reason);
        }

        @SuppressWarnings("rawtypes")
        @Override
        public void onPush(@NonNull final String serviceName, @NonNull final AndroidMessage message) {
            // Pushes run on the callback executor, like answers.
            runCallback(() -> dispatchPush(serviceName, message));
        }

        @Override
        public void onStateChanged(int state, @Nullable String info, @Nullable String error) {
            notifyState(state, info, error);
        }
    };

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void deliver(Pending p, @Nullable AndroidMessage message, long code, @Nullable String reason) {
        // The cast is unchecked; a wrong answer type shows up only as the ClassCastException
        // caught below.
        IProtoCallback<Object> cb = (IProtoCallback<Object>) p.callback;
        Object answer = message;
        long resultCode = code;
        String resultReason = reason;
        // For long-link messages, the code and reason in the answer's own Header take precedence
        // over the transport's. A header field that is null keeps the transport value.
        if (p.request.kind == ProtoRequest.KIND_LONG_LINK && message != null) {
            Header h = headerOf(message);
            if (h != null) {
                resultCode = h.code != null ? h.code : code;
                resultReason = h.reason != null ? h.reason : reason;
            }
        }
        // With no message, a blank answer of the callback's declared type is built. If none can be
        // made, the callback gets a final, non-retryable error with the transport's reason and
        // code.
        if (answer == null) {
            answer = emptyAnswer(cb);
            if (answer == null) {
                cb.retryWhenError(false, reason, (int) code);
                return;
            }
        }
        try {
            cb.onResponse(answer, resultCode, resultReason);
        } catch (ClassCastException e) {
            // Any ClassCastException thrown while delivering, including one from inside the
            // callback, becomes a final error for that callback.
            Log.e(TAG, "answer of unexpected type for " + p.request + ": " + answer.getClass().getName(), e);
            cb.retryWhenError(false, "unexpected answer type", ERROR_SEND_FAILED);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void dispatchPush(String serviceName, AndroidMessage message) {
        // Targets are picked first and called afterwards, so a notify that registers or
        // unregisters during a push does not change who gets this push.
        List<IProtoNotify<?>> targets = new ArrayList<>();
        for (IProtoNotify<?> n : notifies) {
            // Matching is by exact service name; a push whose service has no notify is dropped.
            if (serviceName.equals(n.serviceName())) {
                targets.add(n);
            }
        }
        for (IProtoNotify n : targets) {
            try {
                // A notify that expects a different message type fails with ClassCastException.
                // The failure is logged so the remaining targets still run.
                n.onNotify(message);
            } catch (ClassCastException e) {
                Log.w(TAG, "push " + message.getClass().getName() + " not for " + n, e);
            }
        }
    }

    private void runCallback(Runnable r) {
        Executor e = callbackExecutor;
        // With a direct executor, exceptions from the task itself are also caught and logged here;
        // on the proto thread they are not.
        try {
            e.execute(r);
        } catch (RuntimeException ex) {
            Log.e(TAG, "callback failed", ex);
        }
    }

    // ---------------------------------------------------------------- reflection helpers

    private static final Map<Class<?>, Field> HEADER_FIELDS = new ConcurrentHashMap<>();
    /**
     * Marker cached for classes without a usable header field, so their lookup is not repeated.
     * Any real Field would do, and TAG always exists.
     */
    private static final Field NO_FIELD;

    static {
        try {
            NO_FIELD = ProtoManager.class.getDeclaredField("TAG");
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The common.Header of a service message (its public {@code header} field), or null.
     */
    @Nullable
    public static Header headerOf(@Nullable Object message) {
        if (message == null) {
            return null;
        }
        Class<?> c = message.getClass();
        Field f = HEADER_FIELDS.get(c);
        if (f == null) {
            try {
                // getField finds only public fields, inherited ones included.
                f = c.getField("header");
                // A header field of any other type counts as none.
                if (f.getType() != Header.class) {
                    f = NO_FIELD;
                }
            } catch (NoSuchFieldException e) {
                f = NO_FIELD;
            }
            HEADER_FIELDS.put(c, f);
        }
        if (f == NO_FIELD) {
            return null;
        }
        try {
            return (Header) f.get(message);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * The answer type a callback declares (IProtoCallback&lt;X&gt;), decoded from empty bytes, for
     * calls that failed without a message.
     */
    @Nullable
    private static Object emptyAnswer(IProtoCallback<?> cb) {
        // Walks up the superclass chain to the first class whose generic superclass is
        // IProtoCallback. E.g. for a callback class extending IProtoCallback<Foo>, it reads Foo's
        // static ADAPTER and decodes zero bytes, giving a Foo with default fields. Interfaces are
        // not examined.
        Class<?> c = cb.getClass();
        while (c != null && c != Object.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == IProtoCallback.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                // A type variable or a nested generic argument gives no blank answer.
                if (arg instanceof Class) {
                    try {
                        ProtoAdapter<?> adapter = (ProtoAdapter<?>) ((Class<?>) arg).getField("ADAPTER").get(null);
                        return adapter.decode(new byte[0]);
                    } catch (Exception e) {
                        // Any failure, such as a missing ADAPTER field, means no blank answer.
                        return null;
                    }
                }
                return null;
            }
            c = c.getSuperclass();
        }
        return null;
    }

    private static final class Pending {
        final ProtoRequest request;
        final IProtoCallback<?> callback;
        /**
         * Volatile because these fields are written on one thread and read from transport and
         * timer threads.
         */
        volatile int attempts;
        volatile ScheduledFuture<?> timeout;

        Pending(ProtoRequest request, IProtoCallback<?> callback) {
            this.request = request;
            this.callback = callback;
        }
    }
}
