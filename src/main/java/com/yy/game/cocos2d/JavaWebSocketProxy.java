/*
 * Tunnels a WebSocket-style channel through ProtoManager's "ikxd_gameproxy_d" service instead of a
 * direct socket. Each instance takes a numeric cid and marks its outgoing GameDataReq payloads
 * with text headers such as "[2,cid,1]". It registers a notify listener and a socket-state
 * listener while started. Incoming GameDataNotify headers are parsed and routed by cid through
 * proxyMap to open, data, error or close handlers. Closes made while the app channel is down are
 * queued in pendingCloses and sent once the channel returns to the open state. An open that gets
 * no reply fires an error through timeoutTask.
 */
package com.yy.game.cocos2d;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.game.cocos2d.net.SocketOpenInfo;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.proto.callback.IProtoNotify;
import com.yy.hiyo.proto.callback.ISocketStateChangeListener;

import common.Header;

import ikxd.gameproxy.GameDataNotify;
import ikxd.gameproxy.GameDataReq;
import ikxd.gameproxy.GameProxy;
import ikxd.gameproxy.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import okio.ByteString;

public class JavaWebSocketProxy implements WebSocketChannel {
    /**
     * Tracks whether the two ProtoManager listeners are registered, so register and unregister
     * each act only once per transition.
     */
    private boolean started = false;

    /**
     * Remembers which cid and room context still owe a close message to the game proxy.
     */
    private static class PendingClose {
        int cid;
        String context;

        PendingClose(int cid, String context) {
            this.cid = cid;
            this.context = context;
        }
    }

    /**
     * These values come from onSocketStateChanged; channelState holds one of them, and only OPEN
     * (2) allows sends.
     */
    private static final int WS_CHANNEL_STATE_CLOSED = 4;
    private static final int WS_CHANNEL_STATE_CONNECTING = 1;
    private static final int WS_CHANNEL_STATE_OPEN = 2;

    /**
     * Guarded by its own lock; filled by close and by a CLOSED channel state, and emptied when the
     * channel reaches OPEN.
     */
    private final ArrayList<PendingClose> pendingCloses;

    private static final String TAG = "JavaWebSocketProxy";
    /**
     * Connection state: 0 before open completes, 1 after an open reply, 2 while closing or after
     * an error, 3 once closed.
     */
    private int state;
    /**
     * Prebuilt headers for this cid. For cid 5 they read "[2,5,1]" for text, "[2,5,2]" for binary
     * and "[3,5]" for close.
     */
    private final byte[] openHeader;
    private final byte[] binaryHeader;
    private final byte[] closeHeader;
    /**
     * Taken from the static counter, so cids start at 1 and go up per instance within the process.
     */
    private final int cid;
    private WebSocketCallback callback;
    private String context;
    private String gameId;
    private final Handler mainHandler;
    private int channelState;
    /**
     * Posted by open and removed by cancelTimeout, which also nulls the field, so it fires at most
     * once.
     */
    private Runnable timeoutTask;

    private boolean isChannelReady() {
        return this.channelState == 2;
    }

    /**
     * All handler work runs on the main looper, so the posted timeout, error and close runnables
     * run there.
     */
    JavaWebSocketProxy() {
        this.state = 0;
        this.context = "";
        this.gameId = "";
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutTask = new Runnable() {
            @Override
            public void run() {
                JavaWebSocketProxy.this.notifyErrorDelayed("", -2);
            }
        };
        this.pendingCloses = new ArrayList(8);
        // Starts as OPEN, so the first open sends at once without waiting for a state event.
        this.channelState = 2;
        this.cid = ++nextCid;
        this.openHeader = ("[2," + this.cid + ",1]").getBytes();
        this.binaryHeader = ("[2," + this.cid + ",2]").getBytes();
        this.closeHeader = ("[3," + this.cid + "]").getBytes();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if ((!MLog.isLogLevelAboveDebug())) {
                MLog.debug("JavaWebSocketProxy", "finalize: mCID: %d", new Object[]{Integer.valueOf(this.cid)});
            }

            super.finalize();
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Registers the listeners first so the reply to the open message can be received. The proxy is
     * added to proxyMap only when the channel is ready.
     */
    @Override
    public void open(String url, String protocols, WebSocketCallback callback, String context, String gameId) {
        this.register();
        this.context = context;
        this.gameId = gameId;

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("JavaWebSocketProxy", "WS open, context: %s", new Object[]{this.context});
        }

        this.callback = callback;
        if (this.isChannelReady()) {
            synchronized (proxyMap) {
                // Stored as a weak reference, so the map does not keep a proxy alive; entries are
                // removed on close.
                proxyMap.put(Integer.valueOf(this.cid), new WeakReference(this));
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("JavaWebSocketProxy", "open, sWebSocketProxyMap size: %d", new Object[]{Integer.valueOf(proxyMap.size())});
                }
            }

            String openMessage = "[1," + this.cid + ",\"" + url + "\"]";
            this.sendToGameProxy(this.context, openMessage.getBytes(), this.emptyBytes);
            // The server has 10 seconds to answer with command 1; otherwise timeoutTask reports
            // error -2.
            this.mainHandler.postDelayed(this.timeoutTask, 10000L);
        } else {
            // The channel is not ready, so nothing is sent and the error fires after one second.
            this.mainHandler.postDelayed(this.timeoutTask, 1000L);
        }
    }

    @Override
    public void sendString(String str) {
        // Frames go out only after notifyOpen has set state 1; otherwise they are logged and
        // dropped, not queued.
        if (this.state == 1) {
            if (this.isChannelReady()) {
                this.sendToGameProxy(this.context, this.openHeader, str.getBytes());
            } else {
                MLog.error("JavaWebSocketProxy", "sendString, channel isn't ready!", new Object[0]);
            }
        } else {
            MLog.error("JavaWebSocketProxy", "sendString ws isn't opened!", new Object[0]);
        }

    }

    @Override
    public void sendBinary(byte[] data) {
        if (this.state == 1) {
            if (this.isChannelReady()) {
                this.sendToGameProxy(this.context, this.binaryHeader, data);
            } else {
                MLog.error("JavaWebSocketProxy", "sendBinary, channel isn't ready!", new Object[0]);
            }
        } else {
            MLog.error("JavaWebSocketProxy", "sendBinary ws isn't opened!", new Object[0]);
        }

    }

    /**
     * Empty payload for open and close messages, which carry everything in the header.
     */
    private final byte[] emptyBytes = new byte[0];

    @Override
    public void close() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("JavaWebSocketProxy", "WS connection id (%d), context (%s) requests to close!", this.cid, this.context);
        }

        // A close while closing or closed (state 2 or 3) is ignored, so repeated calls send
        // nothing more.
        if (this.state != 2 && this.state != 3)  {
            this.state = 2;
            if (this.isChannelReady()) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("JavaWebSocketProxy", "close, ws cid (%d) context (%s) send close event to gameproxy!", this.cid, this.context);
                }

                this.sendToGameProxy(this.context, this.closeHeader, this.emptyBytes);
            } else {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("JavaWebSocketProxy", "channel isn't ready, cache cid (%d) context (%s)", this.cid, this.context);
                }

                // Queued while the channel is down and sent by onAppChannelStateChanged when it
                // reaches OPEN (2).
                synchronized (this.pendingCloses) {
                    this.pendingCloses.add(new PendingClose(this.cid, this.context));
                }
            }

            // The listeners are removed before the close is reported, so a late server close for
            // this cid is not routed to this instance.
            this.unregister();
            this.notifyCloseDelayed("");
        }
    }

    /**
     * Only removes the listeners; it neither changes state nor sends a close message.
     */
    @Override
    public void cleanup() {
        this.unregister();
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Moves the connection to open and stops the open timeout before the callback runs;
     * SocketOpenInfo is left empty.
     */
    private void notifyOpen(String protocol) {
        this.state = 1;
        cancelTimeout();
        if (this.callback != null) {
            this.callback.onOpen(protocol, new SocketOpenInfo());
        }

    }

    private void notifyMessage(String message) {
        if (this.callback != null) {
            this.callback.onMessage(message);
        }

    }

    private void notifyBinary(byte[] data) {
        if (this.callback != null) {
            this.callback.onBinary(data);
        }

    }

    /**
     * Runs only from state 0 or 1; it moves to closing at once, so a second error within the
     * one-second delay is only logged. The runnable reads callback when it runs, then onFailure is
     * followed by onClose through notifyCloseNoDelay.
     */
    private void notifyErrorDelayed(final String reason, final int errorCode) {
        if (this.state != 2 && this.state != 3) {
            this.state = 2;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(reason, null, null, errorCode);
                    }
                    notifyCloseNoDelay(reason);
                }
            }, 1000L);

        } else {
            MLog.warn("JavaWebSocketProxy", "notifyWebSocketOnError, cid (%d) is closing or closed!", this.cid);
        }
    }

    /**
     * Reports the close with code -1 at once and removes the cid from proxyMap; a second call
     * after state 3 only logs.
     */
    private void notifyCloseNoDelay(String reason) {
        if (this.state != 3) {
            cancelTimeout();

            this.state = 3;
            if (this.callback != null) {
                this.callback.onClose(reason, -1);
            }

            synchronized (proxyMap) {
                proxyMap.remove(Integer.valueOf(this.cid));
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("JavaWebSocketProxy", "notifyWebSocketOnCloseWithoutDelay, sWebSocketProxyMap size: %d", new Object[]{Integer.valueOf(proxyMap.size())});
                }
            }
        } else {
            MLog.error("JavaWebSocketProxy", "notifyWebSocketOnCloseWithoutDelay cid %d was closed!", Integer.valueOf(this.cid));
        }

    }

    /**
     * Sets state 3 and leaves proxyMap at once, while onClose is posted one second later.
     */
    private void notifyCloseDelayed(String reason) {
        if (this.state != 3) {
            cancelTimeout();

            this.state = 3;
            // Captures the callback now, so the delayed onClose goes to the callback that was
            // current at close time.
            final WebSocketCallback cb = this.callback;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onClose(reason, -1);
                    }
                }
            }, 1000L);
            synchronized (proxyMap) {
                proxyMap.remove(cid);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("JavaWebSocketProxy", "notifyWebSocketOnClose, sWebSocketProxyMap size: %d", new Object[]{Integer.valueOf(proxyMap.size())});
                }
            }
        } else {
            MLog.error("JavaWebSocketProxy", "notifyWebSocketOnClose cid %d was closed!", this.cid);
        }

    }


    /**
     * Wraps the header and body into a GameDataReq inside a GameProxy message. The room id comes
     * from the caller and the game id from the field set in open.
     */
    public void sendToGameProxy(String roomId, byte[] header, byte[] body) {
        if (!MLog.isLogLevelAboveDebug() && !MLog.isLogLevelAboveDebug()) {
            MLog.debug("WebSocketProxy", "proxySend %s", roomId);
        }
        GameDataReq req = new GameDataReq.Builder()
                .header(ByteString.of(header))
                .body(ByteString.of(body))
                .build();
        Header protoHeader = ProtoManager.getInstance()
                .getHeaderBuilder("ikxd_gameproxy_d")
                .roomid(roomId)
                .gameid(gameId)
                .build();
        GameProxy dbReq = new GameProxy.Builder()
                .header(protoHeader)
                .uri(Uri.kUriGameDataReq)
                .game_data_req(req)
                .build();
        // Never retries on timeout or error and ignores the response; failures are only logged.
        ProtoManager.getInstance().send(dbReq, new IProtoCallback<GameProxy>() {
            public boolean retryWhenTimeout(boolean timeout) {
                MLog.error("WebSocketProxy", "proxySend retryWhenTimeout : %s ,seqId = %s", timeout, protoHeader.seqid);
                return false;
            }

            public boolean retryWhenError(boolean notSafe, String message, int resCode) {
                MLog.error("WebSocketProxy", "proxySend retryWhenError", new Object[0]);
                return false;
            }

            @Override
            public void onResponse(@Nullable GameProxy resp) {

            }

            public long getCacheEffectiveTime() {
                return 0L;
            }
        });
    }


    /**
     * Handles only kUriGameDataNotify messages with a non-null payload. The header bytes are
     * decoded as a string and passed with the room id to dispatchAppData.
     */
    private IProtoNotify notifyListener = new IProtoNotify<GameProxy>() {
        @Override
        public String serviceName() {
            return "ikxd_gameproxy_d";
        }

        @Override
        public void onNotify(@NonNull GameProxy gameProxy) {
            if (!MLog.isLogLevelAboveDebug() && !MLog.isLogLevelAboveDebug()) {
                MLog.debug("WebSocketProxy", "IKXD_GAMEPROXY_notify", new Object[0]);
            }
            if (gameProxy.uri == Uri.kUriGameDataNotify) {
                if (!MLog.isLogLevelAboveDebug() && !MLog.isLogLevelAboveDebug()) {
                    MLog.debug("WebSocketProxy", "kUriGameDataNotify_have receive", new Object[0]);
                }
                GameDataNotify gameDataNotify = gameProxy.game_data_notify;
                if (gameDataNotify != null) {
                    if (!MLog.isLogLevelAboveDebug() && !MLog.isLogLevelAboveDebug()) {
                        MLog.debug("WebSocketProxy", "kUriGameDataNotify_have receive gameDataNotify=%s", gameDataNotify);
                    }
                    dispatchAppData(gameProxy.header.roomid, new String(gameDataNotify.header.toByteArray()), gameDataNotify.body.toByteArray());
                }

            }

        }
    };
    /**
     * Maps ProtoManager socket codes to channel states: 102 becomes OPEN (2), 103 becomes
     * CONNECTING (1), and any other code becomes CLOSED (4).
     */
    private ISocketStateChangeListener socketListener = new ISocketStateChangeListener() {
        @Override
        public void onSocketStateChanged(int code, String info, String error) {
            MLog.error(TAG, "onSocketStateChanged code=%d", code);
            int state = WS_CHANNEL_STATE_CLOSED;
            if (code == 102) {
                state = WS_CHANNEL_STATE_OPEN;

            } else if (code == 103) {
                state = WS_CHANNEL_STATE_CONNECTING;
            }
            onAppChannelStateChanged(state, error);
        }
    };

    //监听连接情况
    public void register() {
        // A second register before unregister adds nothing, so each listener is registered at most
        // once.
        if (!started) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "registerGameProxyNotify", new Object[0]);
            }

            ProtoManager.getInstance().registerNotify(notifyListener);
            ProtoManager.getInstance().addSocketStateChangeListener(socketListener);
            started = true;
        }
    }

    public void unregister() {
        // Does nothing unless register ran, so close followed by cleanup removes the listeners
        // only once.
        if (started) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "unregisterGameProxyNotify", new Object[0]);
            }

            ProtoManager.getInstance().unregisterNotify(notifyListener);
            ProtoManager.getInstance().removeSocketStateChangeListener(socketListener);
            started = false;
        }
    }

    /**
     * dataType is -1 when the header has only two elements.
     */
    static class ParsedHeader {
        int command;
        int cid;
        int dataType;
    }

    // Header format: [command,cid] or [command,cid,dataType]
    private ParsedHeader parseHeader(String header) {
        // Trims the header and requires it to begin with '[' and end with ']'. An empty or
        // unbracketed header returns null.
        String trimmedHeader = header.trim();
        if (trimmedHeader.isEmpty() || trimmedHeader.charAt(0) != '[') {
            MLog.error(TAG, "trimmedHeader[0] is not [, header: " + header);
            return null;
        } else if (trimmedHeader.charAt(trimmedHeader.length() - 1) != ']') {
            MLog.error(TAG, "trimmedHeader[' + (trimmedHeader.length-1) + '] is not ], header: " + header);
            return null;
        } else {
            // Strips the brackets and splits on commas; each token is trimmed before parsing.
            String newTrimmedHeader = trimmedHeader.substring(1, trimmedHeader.length() - 1);
            String[] tokens = newTrimmedHeader.split(",");
            // Example: " [2, 5, 1] " yields command 2, cid 5 and dataType 1, while "[3,5]" yields
            // command 3, cid 5 and dataType -1. Four elements or a non-number return null.
            if (tokens.length != 2 && tokens.length != 3) {
                MLog.error(TAG, "Wrong element count: " + tokens.length + ", header: " + header);
                return null;
            } else {
                ParsedHeader parsedHeader = new ParsedHeader();
                try {
                    parsedHeader.command = Integer.parseInt(tokens[0].trim());
                    parsedHeader.cid = Integer.parseInt(tokens[1].trim());
                    if (tokens.length == 3) {
                        parsedHeader.dataType = Integer.parseInt(tokens[2].trim());
                    } else {
                        parsedHeader.dataType = -1;
                    }
                } catch (NumberFormatException e) {
                    MLog.error(TAG, "Wrong element: " + e.getMessage() + ", header: " + header);
                    return null;
                }

                return parsedHeader;
            }
        }
    }

    /**
     * Maps cid to a weak reference to its proxy; every access is synchronized on the map.
     */
    private final HashMap<Integer, WeakReference<JavaWebSocketProxy>> proxyMap = new HashMap(1);
    private static int nextCid = 0;

    /**
     * Routes a parsed header to the proxy that owns its cid. Command 1 opens, 2 delivers data, 3
     * closes and 4 reports error -1001; any other command is logged.
     */
    private void dispatchAppData(String roomId, String header, byte[] data) {
        ParsedHeader parsedHeader = this.parseHeader(header);
        if (parsedHeader == null) {
            MLog.error(TAG, "appReceiveData, parseHeader failed, header: %s", new Object[]{header});
        } else {
            int command = parsedHeader.command;
            int cid = parsedHeader.cid;
            JavaWebSocketProxy proxy = null;
            WeakReference ref;
            synchronized (proxyMap) {
                // Only the lookup runs under the lock; the notify calls run outside it.
                ref = (WeakReference) proxyMap.get(cid);
            }
            if (ref == null) {
                if ((!MLog.isLogLevelAboveDebug())) {
                    MLog.debug(TAG, "appReceiveData, couldn't find WebSocket instance!", new Object[0]);
                }
                return;
            }
            // A proxy that has been garbage-collected or has no callback is skipped with an error
            // log.
            proxy = (JavaWebSocketProxy) ref.get();

            if (proxy == null || proxy.callback == null) {
                MLog.error(TAG, "appReceiveData, couldn't find WebSocket instance!", new Object[0]);
                return;
            } else {
                if (command == 1) {
                    proxy.notifyOpen("");
                } else if (command == 2) {
                    // dataType 1 is decoded as text with the platform charset; any other value,
                    // including -1, is delivered as binary.
                    if (parsedHeader.dataType == 1) {
                        proxy.notifyMessage(new String(data));
                    } else {
                        proxy.notifyBinary(data);
                    }
                } else if (command == 4) {
                    proxy.notifyErrorDelayed("", -1001);
                } else if (command == 3) {
                    proxy.notifyCloseDelayed("");
                } else {
                    MLog.error(TAG, "Invalid command: %d", new Object[]{Integer.valueOf(command)});
                }

            }
        }
    }

    /**
     * Returns null when the map is empty, and otherwise a list that skips collected proxies and
     * proxies with no callback.
     */
    private ArrayList<JavaWebSocketProxy> findActiveProxies() {
        synchronized (proxyMap) {
            if (proxyMap.size() <= 0) {
                return null;
            } else {
                ArrayList<JavaWebSocketProxy> ret = new ArrayList(proxyMap.size());
                String key = null;
                Integer keyInt = null;
                Set<Integer> set = proxyMap.keySet();
                if (set != null && set.size() > 0) {
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()){
                        keyInt = (Integer) iterator.next();
                        WeakReference<JavaWebSocketProxy> ref = proxyMap.get(keyInt);
                        if (ref != null) {
                            JavaWebSocketProxy proxy = ref.get();
                            if (proxy != null && proxy.callback != null) {
                                ret.add(proxy);
                            }
                        }
                    }
                }

                return ret;
            }
        }
    }

    /**
     * Stores the new channel state first, so isChannelReady reflects it during the flush or error
     * loop below.
     */
    private void onAppChannelStateChanged(int state, String error) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onAppChannelStateChanged: state: %d", new Object[]{state});
        }

        this.channelState = state;
        // On OPEN, sends a close header such as "[3,7]" for each queued entry, using that entry's
        // own context, then empties the queue.
        if (state == 2) {
            synchronized (this.pendingCloses) {
                Iterator iterator = pendingCloses.iterator();

                while (iterator.hasNext()) {
                    PendingClose close = (PendingClose) iterator.next();
                    String closeHeader = "[3," + close.cid + "]";
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("JavaWebSocketProxy", "onAppChannelStateChanged, send close event (cid: %d, context: %s) to game proxy!", new Object[]{close.cid, close.context});
                    }

                    sendToGameProxy(close.context, closeHeader.getBytes(), emptyBytes);
                }

                pendingCloses.clear();
            }
        } else if (state == 4) {
            // On CLOSED, each active proxy gets its close queued for the channel's return and then
            // error -1002, reported after one second.
            ArrayList<JavaWebSocketProxy> allProxies = findActiveProxies();
            if (allProxies != null && !allProxies.isEmpty()) {
                for (JavaWebSocketProxy proxy : allProxies) {
                    synchronized (pendingCloses) {
                        pendingCloses.add(new JavaWebSocketProxy.PendingClose(proxy.cid, proxy.context));
                    }

                    proxy.notifyErrorDelayed(error, -1002);
                }
            }
        }

    }

}
