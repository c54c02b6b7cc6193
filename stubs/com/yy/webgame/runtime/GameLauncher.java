/*
 * Stand-in for the native web-game runtime (com.yy.webgame.runtime, not served): a plain Java
 * replacement of the launcher, only the members this module calls, plus a few "game side" calls.
 * It needs no native library. startGame runs the game package at the config's "gamePath" (and
 * fails when nothing is there), or a web game's page when the path is an http(s) url (fails when
 * the page does not load). startRuntime makes the game view (a FrameLayout holding a
 * SurfaceView) and reports success on the main thread; startGame, exitGame and the lifecycle calls
 * move it through its states; whatever the app hands the game (messages, scripts, websocket, HTTP
 * and download results, net-proxy data) is recorded as an Event and passed to the installed
 * GameScript, which plays the game: it answers through the game-side calls (gameCallApp,
 * gameOpenWebSocket, ...), which reach the app through the IGameLauncherCallback as the real
 * runtime's would.
 */
package com.yy.webgame.runtime;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GameLauncher {

    private static final String TAG = "GameLauncher";

    public static final int ERROR_NO_ACTIVITY = -1001;
    public static final int ERROR_RUNTIME_NOT_STARTED = -1002;
    public static final int ERROR_DESTROYED = -1003;
    public static final int ERROR_GAME_NOT_STARTED = -1004;
    public static final int ERROR_GAME_NOT_FOUND = -1006;

    public interface ILogger {
        void onLogMessage(int level, String tag, String msg);

        void onLogMessage(int level, String tag, String msg, Throwable tr);
    }

    public interface IStartRuntimeCallback {
        void onStartRuntimeSuccess();

        void onStartRuntimeFailure(int errorCode, String message);
    }

    public interface IStartGameCallback {
        void onStartGameSuccess();

        void onStartGameFailure(int errorCode, String message);

        void onGameReady();
    }

    public interface IExitGameCallback {
        void onExitGameSuccess();

        void onExitGameFailure(int errorCode, String message);
    }

    /** Plays the game inside the stand-in: gets every event the app sends to the game. */
    public interface GameScript {
        void onEvent(GameLauncher launcher, Event event);
    }

    /** One thing the app handed to the game. */
    public static final class Event {
        public final String kind;
        public final String name;
        public final int tag;
        public final Object data;

        Event(String kind, String name, int tag, Object data) {
            this.kind = kind;
            this.name = name;
            this.tag = tag;
            this.data = data;
        }

        @Override
        public String toString() {
            return "Event{" + kind + ", " + name + ", tag=" + tag + "}";
        }
    }

    /** The runtime's native library (the manifest's android.app.lib_name); here the stand-in itself. */
    public static final String RUNTIME_LIBRARY = "cocos2djs";

    private static volatile ILogger sLogger;
    private static volatile boolean sAutoLoadRuntimeSo = true;
    private static volatile boolean sScriptVmReady;
    private static volatile GameScript sGameScript;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private IGameLauncherCallback callback;
    private FrameLayout gameView;
    private SurfaceView surfaceView;
    private Object runtimeConfig;
    private Object gameConfig;
    private boolean runtimeStarted;
    private boolean gameStarted;
    private boolean paused;
    private boolean destroyed;

    // ------------------------------------------------------------------ process-wide settings

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void setAutoLoadRuntimeSo(boolean autoLoad) {
        sAutoLoadRuntimeSo = autoLoad;
    }

    public static boolean isAutoLoadRuntimeSo() {
        return sAutoLoadRuntimeSo;
    }

    /** The stand-in has no script VM to load; it only records that the host asked for it. */
    public static void initScriptVM(AssetManager assets) {
        sScriptVmReady = true;
        log(Log.INFO, "initScriptVM");
    }

    public static boolean isScriptVMReady() {
        return sScriptVmReady;
    }

    public static void setGameScript(GameScript script) {
        sGameScript = script;
    }

    private static void log(int level, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.onLogMessage(level, TAG, msg);
        }
    }

    // ------------------------------------------------------------------ lifecycle

    public void setGameLauncherCallback(IGameLauncherCallback callback) {
        this.callback = callback;
    }

    public IGameLauncherCallback getGameLauncherCallback() {
        return callback;
    }

    public void startRuntime(final Activity activity, Object config, final IStartRuntimeCallback cb) {
        if (destroyed) {
            postRuntimeFailure(cb, ERROR_DESTROYED, "launcher destroyed");
            return;
        }
        if (activity == null) {
            postRuntimeFailure(cb, ERROR_NO_ACTIVITY, "activity is null");
            return;
        }
        runtimeConfig = config;
        gameView = new FrameLayout(activity);
        surfaceView = new SurfaceView(activity);
        gameView.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IGameLauncherCallback cb = callback;
                return cb != null && cb.onPreHandleTouchEvent(event);
            }
        });
        runtimeStarted = true;
        log(Log.INFO, "runtime started");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null && !destroyed) {
                    cb.onStartRuntimeSuccess();
                }
            }
        });
    }

    private void postRuntimeFailure(final IStartRuntimeCallback cb, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onStartRuntimeFailure(code, msg);
                }
            }
        });
    }

    public void startGame(Activity activity, Object config, final IStartGameCallback cb) {
        if (!runtimeStarted || destroyed) {
            final int code = destroyed ? ERROR_DESTROYED : ERROR_RUNTIME_NOT_STARTED;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onStartGameFailure(code, "runtime not started");
                    }
                }
            });
            return;
        }
        // The runtime runs a game package that is there: a path that names no file or directory
        // fails the start. A web game's path is its page's url: the page must load.
        Object path = config instanceof Map ? ((Map<?, ?>) config).get("gamePath") : null;
        if (path != null && String.valueOf(path).matches("https?://.+")) {
            new Thread(() -> {
                final boolean found = pageLoads(String.valueOf(path));
                mainHandler.post(() -> {
                    if (found) {
                        runGame(config, cb);
                    } else if (cb != null) {
                        cb.onStartGameFailure(ERROR_GAME_NOT_FOUND, "no game page at " + path);
                    }
                });
            }, "web-game-page").start();
            return;
        }
        if (path == null || String.valueOf(path).isEmpty() || !new File(String.valueOf(path)).exists()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onStartGameFailure(ERROR_GAME_NOT_FOUND, "no game package at " + path);
                    }
                }
            });
            return;
        }
        runGame(config, cb);
    }

    private static boolean pageLoads(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try {
                return c.getResponseCode() / 100 == 2;
            } finally {
                c.disconnect();
            }
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private void runGame(Object config, final IStartGameCallback cb) {
        if (destroyed) {
            return;
        }
        gameConfig = config;
        gameStarted = true;
        record("startGame", null, 0, config);
        log(Log.INFO, "game started");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null && gameStarted) {
                    cb.onStartGameSuccess();
                    cb.onGameReady();
                }
            }
        });
    }

    public void exitGame(final IExitGameCallback cb) {
        final boolean wasStarted = gameStarted;
        gameStarted = false;
        record("exitGame", null, 0, null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (wasStarted) {
                    cb.onExitGameSuccess();
                } else {
                    cb.onExitGameFailure(ERROR_GAME_NOT_STARTED, "game not started");
                }
            }
        });
    }

    public void onResume() {
        paused = false;
        record("resume", null, 0, null);
    }

    public void onPause() {
        paused = true;
        record("pause", null, 0, null);
    }

    public void onDestroy() {
        destroyed = true;
        gameStarted = false;
        runtimeStarted = false;
        record("destroy", null, 0, null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    public View getGameView() {
        return gameView;
    }

    public View getSurfaceView() {
        return surfaceView;
    }

    public boolean isRuntimeStarted() {
        return runtimeStarted;
    }

    public boolean isGameStarted() {
        return gameStarted;
    }

    public boolean isPaused() {
        return paused;
    }

    public Object getRuntimeConfig() {
        return runtimeConfig;
    }

    public Object getGameConfig() {
        return gameConfig;
    }

    /** Everything the app handed the game so far, oldest first. */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void record(String kind, String name, int tag, Object data) {
        Event event = new Event(kind, name, tag, data);
        events.add(event);
        GameScript script = sGameScript;
        if (script != null) {
            script.onEvent(this, event);
        }
    }

    // ------------------------------------------------------------------ app -> game

    public void evalString(String script) {
        record("eval", null, 0, script);
    }

    public void sendMessage(String msgName, Map<String, Object> paramMap, int reqId) {
        record("message", msgName, reqId, paramMap);
    }

    public void notifyReceiveDataFromNetProxy(String context, byte[] header, byte[] data) {
        record("netProxy", context, 0, new byte[][]{header, data});
    }

    public void notifyWebSocketOnOpen(String protocol, int tag) {
        record("wsOpen", protocol, tag, null);
    }

    public void notifyWebSocketOnStringMessage(String message, int tag) {
        record("wsString", null, tag, message);
    }

    public void notifyWebSocketOnBinaryMessage(byte[] message, int tag) {
        record("wsBinary", null, tag, message);
    }

    public void notifyWebSocketOnError(String errorMessage, int tag) {
        record("wsError", errorMessage, tag, null);
    }

    public void notifyWebSocketOnClose(String message, int tag) {
        record("wsClose", message, tag, null);
    }

    public void notifyHttpConnectionSuccess(int tag, int statusCode, Map<String, String> headers, byte[] body) {
        record("httpSuccess", String.valueOf(statusCode), tag, body);
    }

    public void notifyHttpConnectionFailure(int tag, String errorMessage) {
        record("httpFailure", errorMessage, tag, null);
    }

    public void notifyDownloadFileSuccess(String path, boolean addToSearchPath, int requestId) {
        record("downloadSuccess", path, requestId, addToSearchPath);
    }

    public void notifyDownloadFileFailure(int code) {
        record("downloadFailure", null, code, null);
    }

    public void notifyNotDownloadFileRequest(int requestId) {
        record("downloadNotInManifest", null, requestId, null);
    }

    public void notifyDownloadFileProgress(int totalDownloadSize, int current, int total) {
        record("downloadProgress", null, current, new int[]{totalDownloadSize, current, total});
    }

    // ------------------------------------------------------------------ game -> app (game side)

    private IGameLauncherCallback requireCallback() {
        IGameLauncherCallback cb = callback;
        if (cb == null) {
            throw new IllegalStateException("no IGameLauncherCallback set");
        }
        return cb;
    }

    public void gameCallApp(String type, Map<String, Object> msg, int tag) {
        requireCallback().onReceiveMessage(type, msg, tag);
    }

    public Object gameCallAppSync(String type, Map<String, Object> msg, int tag) {
        return requireCallback().onReceiveMessageSync(type, msg, tag);
    }

    public void gameSendToNetProxy(String context, byte[] header, byte[] body) {
        requireCallback().onNotifyNetProxySendData(context, header, body);
    }

    public void gameOpenWebSocket(String url, String protocol, int tag) {
        requireCallback().onWebSocketRequestOpen(url, protocol, tag);
    }

    public void gameSendWebSocketString(String data, int tag) {
        requireCallback().onWebSocketRequestSendString(data, tag);
    }

    public void gameSendWebSocketBinary(byte[] data, int tag) {
        requireCallback().onWebSocketRequestSendBinary(data, tag);
    }

    public void gameCloseWebSocket(int tag) {
        requireCallback().onWebSocketRequestClose(tag);
    }

    public void gameHttpSend(int tag, String url, byte[] data, String method) {
        requireCallback().onHttpConnectionSend(tag, url, data, method, 10000, 10000, 10000, 0);
    }

    public void gameHttpAbort(int tag) {
        requireCallback().onHttpConnectionAbort(tag);
    }

    public void gameDownloadFile(String url, int tag) {
        requireCallback().onTryDownloadFile(url, tag);
    }

    public void gameReportStatistic(String eventId, String jsonData) {
        requireCallback().onStatisticEvent(eventId, jsonData);
    }

    public void gameReportException(int ret, String location, String message, String stack) {
        requireCallback().onReportException(ret, location, message, stack, "");
    }

    public void gameLog(int level, String msg) {
        log(level, msg);
    }
}
