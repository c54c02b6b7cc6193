/*
 * Drives one game view through its life. start sets STATE_CREATING and creates the view, and the
 * view's callbacks then move the state through runtime ready, started, ready, and finally exited
 * or error. start must come first, because it creates the view, the proxy channel and the legacy
 * proxy that the callbacks and exit use. The game's message interface is attached to the shared
 * CocosProxyService, with the legacy proxy as the fallback, and release undoes both only while
 * they still belong to this host. Downloads run on a background executor and report through the
 * view's download interface.
 */
package com.yy.game.cocos2d;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yy.appbase.common.CommonCallback;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.cocos2d.callback.GameViewCallback;
import com.yy.game.gameproxy.gamecallapp.GameCallAppProxy;
import com.yy.game.module.gameroom.ui.GameEngineConfigHelper;
import com.yy.game.module.gameroom.ui.GameEngineFactory;
import com.yy.game.module.gameroom.ui.IGameView;
import com.yy.game.module.video.arloader.VideoRecorderLoader;
import com.yy.game.porxy.ProxyContext;
import com.yy.game.porxy.proxy.ProxyServices;
import com.yy.hiyo.game.base.CocoViewBean;
import com.yy.hiyo.game.base.gamemode.IGameDownloadInterface;
import com.yy.hiyo.game.service.bean.GamePlayContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one game in a game view: creates the engine (GameEngineFactory), puts it into a container,
 * loads the game package once the runtime is ready, joins the game's messages to the
 * ICocosProxyService registry (and the older game-to-app proxy for what no handler takes),
 * downloads the files the game asks for, and follows the game's lifecycle until it exits.
 */
public class GameEngineHost implements GameViewCallback {
    private static final String TAG = "GameEngineHost";

    /**
     * The constants follow the normal order of the lifecycle, and STATE_ERROR can follow any of
     * them.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CREATING = 1;
    public static final int STATE_RUNTIME_READY = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_EXITED = 5;
    public static final int STATE_ERROR = 6;

    /**
     * One client is shared by all hosts, so downloads reuse its connection pool and threads.
     */
    private static final OkHttpClient DOWNLOAD_CLIENT = new OkHttpClient();

    private final Context context;
    private final Environment environment;
    private final GamePlayContext playContext;
    private final CocosProxyService proxyService;
    private IGameView gameView;
    private ProxyServices proxyServices;
    private GameCallAppProxy legacyProxy;
    private String gamePath = "";
    private String[] searchPaths = new String[0];
    /**
     * Written from the view's callbacks and readable by any thread through getState, hence
     * volatile.
     */
    private volatile int state = STATE_IDLE;
    /**
     * Starts as true and changes only in onShown and onHidden, not in show and hide, which just
     * forward to the view.
     */
    private volatile boolean shown = true;
    private volatile int lastErrorCode;
    private volatile String lastError = "";
    private volatile CocoViewBean layout;
    /**
     * Records whether onGameReady registered proxy pushes, so release unregisters them only in
     * that case and only once.
     */
    private boolean proxyNotifyRegistered;
    private ViewGroup container;
    /** The camera recorder an AR game renders into and records (its calls bind with it). */
    private VideoRecorderLoader arRecorder;

    public GameEngineHost(Context context, Environment environment, GamePlayContext playContext,
                          CocosProxyService proxyService) {
        this.context = context;
        this.environment = environment;
        this.playContext = playContext;
        this.proxyService = proxyService;
    }

    /**
     * Creates the engine view in the container and starts the runtime; the package at gamePath is
     * loaded when the runtime is ready.
     */
    public IGameView start(ViewGroup container, String gamePath, String[] searchPaths) {
        // Nulls become empty values here, so onRuntimeReady always passes non-null paths to
        // loadGame.
        this.gamePath = gamePath == null ? "" : gamePath;
        this.searchPaths = searchPaths == null ? new String[0] : searchPaths;
        state = STATE_CREATING;
        this.container = container;
        gameView = GameEngineFactory.createGameEngine(context, playContext);
        gameView.setViewCallback(this);
        // The registry is attached before onCreate starts the runtime, so it is ready by the time
        // the game can send messages.
        proxyService.attachGame(gameView.getGameMessageInterface());
        // The proxy channel and the legacy proxy wrap the same message interface, and the legacy
        // proxy replaces any earlier fallback on the shared service.
        proxyServices = new ProxyServices(environment, ProxyContext.of(gameView.getGameMessageInterface()));
        legacyProxy = new GameCallAppProxy(environment, proxyServices);
        proxyService.setLegacyCallback(legacyProxy);
        gameView.onCreate(container);
        return gameView;
    }

    /** Asks the game to exit; the view is destroyed once the runtime reports the exit. */
    public void exit() {
        // Before start there is nothing to exit.
        if (gameView == null) {
            return;
        }
        String roomId = roomId();
        // Both the legacy proxy and the proxy channel tell the game it is exiting before the view
        // is asked to exit; cleanup waits for onGameExited or a failure callback.
        legacyProxy.notifyGameExit(roomId);
        proxyServices.getAppCallGameApi().notifyGameExit(roomId);
        gameView.exitGame();
    }

    public void show() {
        if (gameView != null) {
            gameView.onShown();
        }
    }

    public void hide() {
        if (gameView != null) {
            gameView.onHidden();
        }
    }

    public IGameView getGameView() {
        return gameView;
    }

    public int getState() {
        return state;
    }

    public boolean isShown() {
        return shown;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public String getLastError() {
        return lastError;
    }

    public CocoViewBean getLayout() {
        return layout;
    }

    private String roomId() {
        // A null room id becomes the empty string, so notifications never carry null.
        String roomId = playContext.getRoomId();
        return roomId == null ? "" : roomId;
    }

    private String gid() {
        // Missing game info gives an empty gid, which download also passes to getCachePath.
        return playContext.getGameInfo() == null ? "" : playContext.getGameInfo().getGid();
    }

    /** Lets go of the game: detaches it from the registry and the proxy channel, destroys the view. */
    private void release() {
        if (gameView != null) {
            // detachGame acts only while this view is still the attached one, so releasing an
            // older host does not drop a newer game.
            proxyService.detachGame(gameView.getGameMessageInterface());
            // The fallback is cleared only if it is still this host's proxy, for the same reason.
            if (proxyService.getLegacyCallback() == legacyProxy) {
                proxyService.setLegacyCallback(null);
            }
            gameView.onDestroy();
        }
        if (arRecorder != null) {
            arRecorder.releaseRecorder();
            // Nulling the recorder lets a later prepare create a fresh one.
            arRecorder = null;
        }
        if (proxyNotifyRegistered) {
            GameProxyModel.instance.unregisterGameProxyNotify();
            GameProxyModel.instance.setNetMetricsMonitor(null);
            proxyNotifyRegistered = false;
        }
    }

    // ------------------------------------------------------------------ GameViewCallback

    @Override
    public GamePlayContext getGameContext() {
        return playContext;
    }

    @Override
    public GamePlayContext getPlayContext() {
        return playContext;
    }

    @Override
    public void prepare(CommonCallback callback) {
        // An AR game ("js_ar") renders into the recorder's camera surface (getArSurfaceView).
        if (playContext.getGameInfo() != null && playContext.getGameInfo().isARGame() && arRecorder == null) {
            // Created at most once per host, since the arRecorder == null check stops a second
            // prepare from making another recorder.
            arRecorder = new VideoRecorderLoader(environment, new VideoRecorderLoader.Callback() {
                @Override
                public DefaultWindow getWindow() {
                    // Walks up the parents from the container to the first DefaultWindow, and
                    // gives null if there is none or the container is null.
                    View v = container;
                    while (v != null && !(v instanceof DefaultWindow)) {
                        v = v.getParent() instanceof View ? (View) v.getParent() : null;
                    }
                    return (DefaultWindow) v;
                }

                @Override
                public GamePlayContext getGameContext() {
                    return playContext;
                }

                @Override
                public void onGameFileReady(String path, boolean breakGame) {
                    MLog.info(TAG, "game file ready: %s", path);
                }
            });
            arRecorder.initRecord(container, proxyService, playContext.getGameInfo());
        }
        // The callback finishes in every case, AR or not.
        callback.onFinish();
    }

    @Override
    public void onError(int errorCode, String message) {
        MLog.error(TAG, "game error %d: %s", errorCode, message);
        // Only the latest error is kept, so a later error overwrites both the code and the
        // message.
        lastErrorCode = errorCode;
        lastError = message == null ? "" : message;
        state = STATE_ERROR;
    }

    @Override
    public View getArSurfaceView() {
        // Null for games that are not AR, or before prepare has created the recorder.
        return arRecorder == null ? null : arRecorder.getRecordSurfaceView();
    }

    @Override
    public void onShown() {
        shown = true;
        if (arRecorder != null) {
            arRecorder.onResume();
        }
        if (proxyServices != null) {
            // proxyServices is null before start, so a visibility change then only updates the
            // flag.
            proxyServices.getGameInfoApi().notifyEnterForeground(roomId());
        }
    }

    @Override
    public void onHidden() {
        shown = false;
        if (arRecorder != null) {
            arRecorder.onPause();
        }
        if (proxyServices != null) {
            proxyServices.getGameInfoApi().notifyEnterBackground(roomId());
        }
    }

    @Override
    public void onGameViewLayoutChanged(CocoViewBean bean) {
        layout = bean;
    }

    @Override
    public void onRuntimeReady() {
        state = STATE_RUNTIME_READY;
        // Loads the package that start stored; this is the only place that calls loadGame.
        gameView.loadGame(gamePath, searchPaths);
    }

    @Override
    public void onGameStarted() {
        state = STATE_STARTED;
    }

    @Override
    public void onGameReady() {
        state = STATE_READY;
        String roomId = roomId();
        // Relies on start having created legacyProxy and proxyServices.
        legacyProxy.notifyGameReady(roomId);
        // Games on the proxy channel (not a direct websocket) get their server's data through it;
        // JS games open their sockets through JavaWebSocketProxy, which takes the pushes itself.
        if (playContext.getGameInfo() != null && !playContext.getGameInfo().isJSGame()) {
            // Metrics are tagged with the connect type "proxy" and handed to the data API before
            // the pushes are registered.
            proxyServices.getGameDataApi().setNetMetricsMonitor(new GameRouteInfo(gid(), "proxy", roomId));
            proxyServices.getGameDataApi().registerProxyNotify();
            proxyNotifyRegistered = true;
        }
        proxyServices.getAppCallGameApi().notifyGameReady(roomId);
    }

    @Override
    public void onGameExited() {
        // release runs on every exit path: a normal exit, a failed exit and an exit error.
        state = STATE_EXITED;
        release();
    }

    @Override
    public void onExitGameFailed(int errorCode, String message) {
        // The error is recorded first, so getState reads STATE_ERROR after release.
        onError(errorCode, message);
        release();
    }

    @Override
    public void reportScriptException(int ret, String location, String message, String stack, String engineStack) {
        MLog.error(TAG, "script exception %d at %s: %s", ret, location, message);
    }

    @Override
    public void tryDownloadFile(final String url, final int tag) {
        // The view is captured so the download reports to the view that asked for it, even if
        // gameView changes later.
        final IGameView view = gameView;
        if (view == null) {
            return;
        }
        // The blocking HTTP call runs on the task executor, so the download callbacks arrive on
        // that background thread.
        YYTaskExecutor.execute(() -> download(url, tag, view.getGameDownloadInterface()));
    }

    private void download(String url, int tag, IGameDownloadInterface out) {
        // The name is the last path segment without its query. Example: a/b/img.png?v=3 gives
        // img.png, while a URL ending in '/' gives an empty name and the tag is used instead.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        File file = new File(GameEngineConfigHelper.INSTANCE.getCachePath(gid(), name.isEmpty() ? String.valueOf(tag) : name));
        try (Response response = DOWNLOAD_CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A status outside 2xx, or a missing body, reports the HTTP code and message and
            // writes no file.
            if (!response.isSuccessful() || body == null) {
                out.onGetFileFail(url, response.code(), tag, response.message());
                return;
            }
            File dir = file.getParentFile();
            // The cache folder is created on demand, and a failure to create it is reported with
            // code -1.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                out.onGetFileFail(url, -1, tag, "cannot create " + dir);
                return;
            }
            // contentLength is -1 when the server sends no length, and total is then -1 in every
            // progress report.
            int total = (int) body.contentLength();
            int current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                int n;
                // Each chunk is written before progress is reported, so current always equals the
                // bytes written so far.
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                    current += n;
                    out.onProgress(url, total, current, total);
                }
            }
            // Reached only after both streams have closed, so the file is complete when success is
            // reported.
            out.onGetFileSuccess(url, file.getAbsolutePath(), tag, true);
        } catch (Exception e) {
            // Any exception, network or IO, is reported with code -1 and its message, which reads
            // "null" when the exception has none.
            MLog.error(TAG, "download %s failed: %s", url, e.getMessage());
            out.onGetFileFail(url, -1, tag, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public boolean preHandleTouchEvent(MotionEvent event) {
        // The game takes every touch.
        return false;
    }

    @Override
    public void onGameExitError() {
        onError(-1, "game exit error");
        release();
    }
}
