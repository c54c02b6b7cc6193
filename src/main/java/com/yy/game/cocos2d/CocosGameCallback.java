/*
 * Bridges callbacks from the game engine launcher into the host CocosGameView. Script messages go
 * to the registered message notifiers, while exceptions, crash info and statistics go to logging,
 * crash and analytics reporting. Socket and HTTP requests are served by app-side networking.
 * WebSocket sessions live in the view's webSockets map, keyed by the engine's tag: they are
 * created on open requests, used by the send and close requests, and removed when a session
 * reports close, with every map access holding its lock. Socket events travel back to the engine
 * through the view's gameLauncher under the same tag, and an exit error marks the view invalid so
 * later HTTP sends return early.
 */
package com.yy.game.cocos2d;

import android.view.MotionEvent;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.cocos2d.net.HttpRequestSender;
import com.yy.game.cocos2d.net.SocketOpenInfo;
import com.yy.game.gameproxy.GameProxyDef;
import com.yy.game.gameproxy.appcallgame.AppCallGameConfig;
import com.yy.hiyo.game.base.gamemode.IGameMessageInterface;
import com.yy.webgame.runtime.IGameLauncherCallback;
import com.yy.yylite.commonbase.crash.CrashSdk;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 接口实现回调
 */
class CocosGameCallback implements IGameLauncherCallback {

    //游戏view
    final CocosGameView gameView;

    /**
     * The callbacks keep no state of their own beyond this reference; everything they read or
     * change lives on the view.
     */
    CocosGameCallback(CocosGameView cocosGameView) {
        this.gameView = cocosGameView;
    }

    /**
     * Fans out to every notifier in list order; with no notifiers registered the message is simply
     * dropped.
     */
    @Override
    public void onReceiveMessage(String type, Map<String, Object> msgObj, int tag) {
        if (RuntimeContext.sIsDebuggable) {
            MLog.debug("CocosGameView", "onReceiveMessage type: %s, msgObj: %s, tag: %s, size: %d", type, msgObj, tag, FP.size(gameView.messageNotifies));
        }
        for (IGameMessageInterface.IGameMessageNotify messageNotify : gameView.messageNotifies) {
            messageNotify.onReceiveMessage(type, msgObj, tag);
        }
    }

    /**
     * Only the first non-null notifier answers and later ones are not consulted; with none, the
     * engine receives an empty string.
     */
    @Override
    public Object onReceiveMessageSync(String type, Map<String, Object> msg, int tag) {
        Object result = "";
        for (IGameMessageInterface.IGameMessageNotify messageNotify : gameView.messageNotifies) {
            if (messageNotify != null) {
                result = messageNotify.onReceiveMessageSync(type, msg, tag);
                break;
            }
        }

        return result;
    }

    /**
     * Exceptions are de-duplicated by message text through the view's stringSet, so an error
     * thrown repeatedly is logged and forwarded once per distinct message while the set keeps it.
     */
    @Override
    public void onReportException(int ret, String location, String message, String stack, String engineStack) {
        if (!gameView.stringSet.contains(message)) {
            MLog.error("CocosGameView", "onReportScriptException location:" + location + ", message:" + message + ", stack:" + stack);
            gameView.stringSet.add(message);
            if (null != gameView.viewCallback) {
                gameView.viewCallback.reportScriptException(ret, location, message, stack, engineStack);
            }
        }
    }

    /**
     * Empty descriptions are ignored; longer text is cut to its first 500 characters, e.g. a
     * 1200-character description keeps characters 0 to 499 before being attached as
     * cocosCrashInfo.
     */
    @Override
    public void onSetCrashExtensionField(String description) {
        if (StringUtils.isEmpty(description)) {
            return;
        }
        if (description.length() > 500) {
            description = description.substring(0, 500);
        }
        CrashSdk.INSTANCE.addExtend("cocosCrashInfo", description);
    }


    @Override
    public void onStatisticEvent(final String eventId, final String jsonData) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("CocosGameView", "sendHiddoEventToApp  event=%s jsonData=%s", eventId, jsonData);
        }
        // Events are dropped entirely when the view has no engine config.
        if (gameView.engineConfig == null) {
            MLog.error("CocosGameView", "sendHiddoEventToApp  mEngineConfig is null");
            return;
        }

        // Parsing and reporting run off the calling thread; any exception, including malformed
        // JSON, is logged and that event is lost.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty jsonData means nothing is reported for this event id.
                    if (!StringUtils.isEmpty(jsonData)) {
                        Map<String, Object> data = JsonParser.parseJsonObject(jsonData, Map.class);
                        HiidoEvent event = HiidoEvent.obtain().eventId(eventId);
                        event.putMap(data);
                        // The game id and room id are added after the parsed fields from the game.
                        event.put("gid", AppCallGameConfig.gameId);
                        event.put("roomid", gameView.viewCallback.getPlayContext().getRoomId());
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("CocosGameView", JsonParser.toJson(event.getEventProperty()));
                        }
                        HiidoStatis.reportEvent(event);
                    }
                } catch (Exception e) {
                    MLog.error("CocosGameView", e);
                }
            }
        });
    }

    /**
     * Outgoing proxy data is wrapped as context, header and body and handed to every notifier as a
     * gameSendData message with the fixed game-send tag, so the app side can route it.
     */
    @Override
    public void onNotifyNetProxySendData(String context, byte[] header, byte[] body) {
        Map<String, Object> map = new HashMap<>();
        map.put("context", context);
        map.put("header", header);
        map.put("body", body);

        if (RuntimeContext.sIsDebuggable) {
            MLog.debug("CocosGameView", "onNotifyNetProxySendData context: %s, map: %s, size: %d", context, map, FP.size(gameView.messageNotifies));
        }
        for (IGameMessageInterface.IGameMessageNotify messageNotify : gameView.messageNotifies) {
            messageNotify.onReceiveMessage("gameSendData", map, GameProxyDef.GAME_SEND_DATA_TAG);
        }
    }

    @Override
    public void onWebSocketRequestOpen(String url, String protocol, int tag) {
        // Room id and game id come from the play context; without one no session is created and
        // the engine gets no callback for this tag.
        if (gameView.viewCallback == null || gameView.viewCallback.getPlayContext() == null) {
            MLog.error("CocosGameView", "onWebSocketRequestOpen: %d, play context is null", tag);
            return;
        }
        // The proxy path is used unless the engine config asks for direct sockets; this one flag
        // sets both the factory type (1 proxy, 0 direct) and the connectType label.
        boolean useWebsocketProxy = !gameView.engineConfig.isWebSocketDirect();
        OkHttpClient client = null;
        // A shared client is reused when useSameClient is set; otherwise each socket gets a
        // freshly created client.
        if (gameView.useSameClient) {
            client = gameView.getOkHttpClient2();
        } else {
            client = gameView.createOkHttpClient();
        }

        String connectType = "direct";
        if (useWebsocketProxy) {
            connectType = "proxy";
        }
        String roomId = gameView.viewCallback.getPlayContext().getRoomId();
        // A null room id is stored as an empty string in the route info.
        GameRouteInfo gameRouteInfo = new GameRouteInfo(gameView.viewCallback.getPlayContext().getGameInfo().gid, connectType, roomId == null ? "" : roomId);

        WebSocketChannel webSocket = new WebSocketSession(gameRouteInfo, WebSocketFactory.create(useWebsocketProxy ? 1 : 0, client, gameView.useSameClient));
        // The session is registered before opening so sends and close for this tag can find it; an
        // open with an existing tag replaces the earlier entry.
        synchronized (gameView.webSockets) {
            gameView.webSockets.put(tag, webSocket);
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("CocosGameView", "onWebSocketRequestOpen: %d, protocols: %s, mWebSocketMap size: %d, useWebsocketProxy: %s",
                        tag, protocol, gameView.webSockets.size(), useWebsocketProxy ? "true" : "false");
            }
        }
        // Start time for the connect metric, reported as "0" on open and "-1" on failure.
        final long currentTimeMillis = System.currentTimeMillis();

        if (gameView.viewCallback != null && gameView.viewCallback.getPlayContext() != null) {
            webSocket.open(url, protocol, new WebSocketCallback() {
                @Override
                public void onOpen(String selectedProtocol, SocketOpenInfo systemInfo) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("CocosGameView", "onWebSocketOpen: %d, selectedProtocol: %s", tag, selectedProtocol);
                    }
                    gameView.sessionState.onWebSocketOpened(url);

                    if (gameView.gameLauncher != null) {
                        gameView.gameLauncher.notifyWebSocketOnOpen(selectedProtocol, tag);
                    }

                    gameView.reportMetrics2(url, "ws", "0", currentTimeMillis);

                }

                @Override
                public void onMessage(String textMessage) {
                    if (gameView.gameLauncher != null) {
                        gameView.gameLauncher.notifyWebSocketOnStringMessage(textMessage, tag);
                    }
                }

                @Override
                public void onBinary(byte[] binaryMessage) {
                    if (gameView.gameLauncher != null) {
                        gameView.gameLauncher.notifyWebSocketOnBinaryMessage(binaryMessage, tag);
                    }
                }

                @Override
                public void onFailure(final String errorMessage, Throwable throwable, Response response, int readyState) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("CocosGameView", "onWebSocketError: %d, errorInfo: %s", tag, errorMessage);
                    }
                    if (gameView.gameLauncher != null) {
                        gameView.gameLauncher.notifyWebSocketOnError(errorMessage, tag);
                    }

                    // Failure metrics are skipped once the view has cleaned its networking, so
                    // failures during teardown are not counted.
                    if (!gameView.networkCleaned) {
                        gameView.reportMetrics2(url, "ws", "-1", currentTimeMillis);
                    }
                }

                @Override
                public void onClose(String errorMessage, int readyState) {
                    if (gameView.gameLauncher != null) {
                        gameView.gameLauncher.notifyWebSocketOnClose(errorMessage, tag);
                    }

                    // Cleanup and removal happen under the map lock, so later sends or closes for
                    // this tag become no-ops.
                    synchronized (gameView.webSockets) {
                        WebSocketChannel webSocket = gameView.webSockets.get(tag);
                        if (webSocket != null) {
                            webSocket.cleanup();
                        }
                        gameView.webSockets.remove(tag);

                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("CocosGameView", "onWebSocketClose: %d, reason: %s, mWebSocketMap size: %d",
                                    tag, errorMessage, gameView.webSockets.size());
                        }
                    }
                }
            }, gameView.viewCallback.getPlayContext().getRoomId(), gameView.viewCallback.getPlayContext().getGameInfo().gid);
        }
    }

    /**
     * Data for an unknown or already closed tag is silently dropped.
     */
    @Override
    public void onWebSocketRequestSendString(String data, int tag) {
        synchronized (gameView.webSockets) {
            if (gameView.webSockets.containsKey(tag)) {
                gameView.webSockets.get(tag).sendString(data);
            }
        }
    }

    @Override
    public void onWebSocketRequestSendBinary(byte[] data, int tag) {
        synchronized (gameView.webSockets) {
            if (gameView.webSockets.containsKey(tag)) {
                gameView.webSockets.get(tag).sendBinary(data);
            }
        }
    }

    /**
     * Only asks the session to close; the map entry is removed later when the session's onClose
     * callback runs.
     */
    @Override
    public void onWebSocketRequestClose(int tag) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("CocosGameView", "onWebSocketRequestClose: %d", tag);
        }
        synchronized (gameView.webSockets) {
            if (gameView.webSockets.containsKey(tag)) {
                gameView.webSockets.get(tag).close();
            }
        }
    }

    @Override
    public void onHttpConnectionSend(final int tag, final String url, final byte[] data, final String method, final int connectTimeout, final int readTimeout, final int writeTimeout, final int maxRetryCount) {
        // Once an exit error has cleared isValid, new requests are ignored.
        synchronized (gameView.validLock) {
            if (!gameView.isValid) {
                return;
            }
        }
        // The request runs on the executor, and its results reach the engine through gameLauncher.
        YYTaskExecutor.execute(() -> HttpRequestSender.send(tag, url, data, method, connectTimeout, readTimeout, writeTimeout, maxRetryCount, gameView.gameLauncher));
    }

    /**
     * Cancels both queued and running calls whose request tag equals the engine tag; the tag is
     * boxed to an Integer, so only request tags set to an Integer of the same value match. Any
     * failure is logged and swallowed.
     */
    @Override
    public void onHttpConnectionAbort(int tag) {
        try {
            if (gameView.okHttpClient != null) {
                List<Call> queuedCalls = gameView.getOkHttpClient2().dispatcher().queuedCalls();
                for (Call call : queuedCalls) {
                    Object fromTag = call.request().tag();
                    if (fromTag != null && fromTag.equals(tag)) {
                        call.cancel();
                    }
                }

                List<Call> runningCalls = gameView.getOkHttpClient2().dispatcher().runningCalls();
                for (Call call : runningCalls) {
                    Object fromTag = call.request().tag();
                    if (fromTag != null && fromTag.equals(tag)) {
                        call.cancel();
                    }
                }
            }
        } catch (Exception e) {
            MLog.error("CocosGameView", "onHttpConnectionAbort failed: ",e);
        }
    }

    @Override
    public void onTryDownloadFile(String url, int tag) {
        MLog.debug("CocosGameView", "onTryDownloadFile url: %s, tag: %d, iGameViewCallback == null: %b", url, tag, gameView.viewCallback == null);
        if (gameView.viewCallback != null) {
            gameView.viewCallback.tryDownloadFile(url, tag);
        }
    }

    /**
     * Defaults to true when no view callback is attached.
     */
    @Override
    public boolean onPreHandleTouchEvent(MotionEvent event) {
        if (gameView.viewCallback != null) {
            return gameView.viewCallback.preHandleTouchEvent(event);
        }
        return true;
    }

    /**
     * Invalidating first stops new HTTP sends before connections are torn down, and clearing the
     * notifiers last stops further engine messages from reaching the app.
     */
    @Override
    public void onExitGameError(int exitCode) {
        MLog.error("CocosGameView", "on exit exception:%d", exitCode);
        synchronized (gameView.validLock) {
            gameView.isValid = false;
        }
        gameView.cleanupAllNetworkConnections();
        if (gameView.viewCallback != null) {
            gameView.viewCallback.onGameExitError();
        }
        gameView.messageNotifies.clear();
    }
}
