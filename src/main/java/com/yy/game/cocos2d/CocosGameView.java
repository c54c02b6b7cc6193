/*
 * Hosts a cocos2dx game runtime inside an Android view hierarchy and adapts it to the IGameView
 * contract. The host first supplies a GameViewCallback; onCreate asks it to prepare, builds the
 * engine config on a background task, and then starts the runtime, which attaches the game view to
 * the given container. When the runtime reports ready, startup scripts are evaluated, and loadGame
 * then starts the game itself. App messages and download results reach GameLauncher through two
 * interface objects. Shown and hidden events pause or resume the runtime, while destroy and exit
 * tear it down and release the OkHttp client and websocket channels, at most once per instance.
 */
package com.yy.game.cocos2d;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.getkeepsafe.relinker.ReLinker;
import com.yy.appbase.common.CommonCallback;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.okhttp.OkHttpUtils;
import com.yy.base.taskexecutor.NewYYTaskExecutor;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.tmp.PageResponse;
import com.yy.base.utils.ScreenUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.ThrowUtils;
import com.yy.game.R;
import com.yy.game.cocos2d.callback.GameViewCallback;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gameproxy.appcallgame.AppCallGameConfig;
import com.yy.game.module.gameroom.ui.GameEngineConfigHelper;
import com.yy.game.module.gameroom.ui.IGameView;
import com.yy.game.utils.CocosDebugHelper;
import com.yy.hago.gamesdk.remotedebug.RemoteGameDebugService;
import com.yy.hiyo.game.base.CocoViewBean;
import com.yy.hiyo.game.base.gamemode.IGameDownloadInterface;
import com.yy.hiyo.game.base.gamemode.IGameMessageInterface;
import com.yy.hiyo.game.base.helper.GameReportV1;
import com.yy.webgame.runtime.GameLauncher;
import com.yy.webgame.runtime.IGameLauncherCallback;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.jetbrains.annotations.NotNull;

public class CocosGameView implements IGameView {
    // cocos2dx runtime 启动器
    GameLauncher gameLauncher;

    // cocos2dx runtime 生命周期回调
    GameViewCallback viewCallback;
    private Activity activity;
    private View gameView;
    private View surfaceView;
    private boolean autoTouchEnabled = true;
    /**
     * Overwritten by scheduleAutoTouch from settings before any tap is posted, and clamped there
     * to at least 50 ms.
     */
    private int autoTouchInterval = 500; // 默认0.5秒触发一次点击事件
    /**
     * Starts true, so onShown does nothing until onHidden has run once; the flag keeps pause and
     * resume from being sent twice in a row.
     */
    private boolean isShown = true;

    /**
     * Static and volatile because native libraries load once per process and the flag is read by
     * every instance.
     */
    private static volatile boolean soLoaded;

    /**
     * Shared by all instances; created only in debuggable builds, so every use checks it for null.
     */
    private static CocosDebugHelper debugHelper;
    /**
     * Created lazily by getOkHttpClient2 and released by cleanupNetworkClient; package-private so
     * other classes in this package can reach it.
     */
    OkHttpClient okHttpClient;
    private final Object okHttpLock = new Object();

    /**
     * Guards cleanupAllNetworkConnections so the teardown runs once even though both onDestroy and
     * the exit callbacks call it.
     */
    boolean networkCleaned = false;
    /**
     * Set to false by onDestroy and exitGame under validLock and never set back to true in this
     * class.
     */
    boolean isValid = true;
    final Object validLock = new Object();
    boolean useSameClient = true;

    EngineConfig engineConfig = new EngineConfig();
    GameSessionState sessionState = new GameSessionState();

    Set<IGameMessageInterface.IGameMessageNotify> messageNotifies = new HashSet<>();

    /**
     * Keyed by an int channel id and always accessed under its own monitor; cleanupAllWebSockets
     * empties it on teardown.
     */
    final HashMap<Integer, WebSocketChannel> webSockets = new HashMap<>(1);
    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");

    public CocosGameView(Activity activity) {
        if (RuntimeContext.sIsDebuggable) {
            if (debugHelper == null) {
                // Created once and kept in a static, so later instances reuse the same helper.
                debugHelper = new CocosDebugHelper();
            }
        }
        // Decides the pool size in getConnectionPoolSize: 5 connections when the shared client is
        // used, 2 otherwise.
        useSameClient = SettingFlags.getBoolean("game_ws_use_same_client", true);
        this.activity = activity;
        gameLauncher = new GameLauncher();
        // launcherCallback is a field initializer, and those run before the constructor body, so
        // it is already non-null here.
        gameLauncher.setGameLauncherCallback(launcherCallback);
    }

    @SneakyThrows
    @Override
    protected void finalize() {
        super.finalize();
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug("CocosGameView", "CocosGameView.finalize");
        }
    }

    private void initScripts() {
        // Only the two JS engine types take injected scripts; other engine types get nothing
        // evaluated.
        if (engineConfig.getEngineType().equals("jsEngine")
                || engineConfig.getEngineType().equals("js_ar")) {
            // 自动调用 yyrt.openDebugView()
            String scripts = "";
            // The FPS debug view is opened only in debuggable or CP-package builds, and only when
            // the setting is on.
            if (RuntimeContext.sIsDebuggable || SystemUtils.isCpPackage()) {
                if (SettingFlags.getBoolean("key_game_fps_debug", false)) {
                    scripts += "yyrt.openDebugView();\n";
                }
            }
            // 注入sdk代码
            if (engineConfig.getRunMode() == 9) {
                scripts += readSdkScript();
            }
            // Runs even when scripts is empty, which happens when neither the debug view nor the
            // SDK applies.
            gameLauncher.evalString(scripts);
        }
    }

    /**
     * Returns the bundled SDK script as text, or a one-line console.log script when there is no
     * activity or reading fails, so the caller always gets something it can evaluate.
     */
    private String readSdkScript() {
        InputStream inputStream = null;
        try {
            if (activity != null) {
                inputStream = activity.getResources().openRawResource(R.raw.hagosdk);
                // The buffer is sized from available() and filled by a single read.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                // Decodes with the platform default charset, which is UTF-8 on Android.
                String script = new String(buffer);
                return script;
            }
            return "console.log('load sdk error')";
        } catch (Exception e) {
            return "console.log('load sdk error')";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    MLog.error("CocosGameView", e);
                }
            }
        }
    }


    final OkHttpClient createOkHttpClient() {
        // Derives from the app's default client, so it shares that client's base settings, but
        // gets its own pool with a 5 minute keep-alive, no websocket pings (interval 0) and
        // HTTP/1.1 only.
        OkHttpClient.Builder builder = OkHttpUtils.getDefault().getOkHttpClient().newBuilder()
                .connectionPool(new ConnectionPool(getConnectionPoolSize(), 5L, TimeUnit.MINUTES))
                .pingInterval(0, TimeUnit.SECONDS)
                .protocols(Arrays.asList(Protocol.HTTP_1_1));
        // With the new executor enabled, calls run on the shared cache pool; otherwise OkHttp
        // creates its own executor for this client.
        if (PageResponse.isNewTaskExecuteEnable()) {
            builder.dispatcher(new Dispatcher(NewYYTaskExecutor.getCachePool()));
        } else {
            builder.dispatcher(new Dispatcher());
        }
        return builder.build();
    }

    /**
     * Double-checked lazy creation: the inner check under okHttpLock stops two racing threads from
     * each building a client.
     */
    final OkHttpClient getOkHttpClient2() {
        if (okHttpClient == null) {
            synchronized (okHttpLock) {
                if (okHttpClient == null) {
                    okHttpClient = createOkHttpClient();
                }
            }
        }
        return okHttpClient;
    }

    private int getConnectionPoolSize() {
        int connectionPoolSize = 5;
        if (!useSameClient) {
            connectionPoolSize = 2;
        }
        return connectionPoolSize;
    }

    /**
     * Cancels queued and running calls, shuts down the dispatcher executor and evicts pooled
     * connections. After this the client cannot run new calls, so it must not be handed out again.
     * Any exception is logged rather than thrown, so teardown continues.
     */
    private static void cleanupOkHttpClient(OkHttpClient okHttpClient) {
        try {
            if (okHttpClient != null) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("CocosGameView", "cleanupOkHttpClient");
                }
                // 取消所有请求
                okHttpClient.dispatcher().cancelAll();
                // 直接关停线程池
                okHttpClient.dispatcher().executorService().shutdown();
                // 手动注销连接池
                okHttpClient.connectionPool().evictAll();
            }
        } catch (Exception e) {
            MLog.error("CocosGameView", "cleanupOkHttpClient failed, message: %s", e.getMessage());
        }
    }

    private void cleanupAllWebSockets() {
        synchronized (webSockets) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("CocosGameView", "cleanupAllWebSockets, size: %d", webSockets.size());
            }
            if (webSockets.isEmpty() == false) {
                // Each channel is closed before cleanup is called; null entries are skipped.
                for (WebSocketChannel webSocketChannel : webSockets.values()) {
                    if (webSocketChannel != null) {
                        webSocketChannel.close();
                        webSocketChannel.cleanup();
                    }
                }
                // Cleared only after the loop, so the map is never modified while it is being
                // iterated.
                webSockets.clear();
            }
        }
    }

    private void cleanupNetworkClient() {
        // Checked first so that a client that was never created is not built just to be closed.
        if (okHttpClient != null) {
            final OkHttpClient clientToClose = getOkHttpClient2();
            cleanupOkHttpClient(clientToClose);
        }
    }

    /**
     * Synchronized together with networkCleaned so concurrent callers schedule the teardown only
     * once. The work itself runs later on a background executor, while the flag is set at once.
     */
    final synchronized void cleanupAllNetworkConnections() {
        if (networkCleaned == false) {
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("CocosGameView", "cleanupAllNetworkConnections");
                    }
                    // clean up all network connections
                    cleanupAllWebSockets();
                    cleanupNetworkClient();
                }
            });
            networkCleaned = true;
        }
    }

    @Override
    public void loadGame(String engineType, String[] paths) {
        engineConfig.setGamePath(engineType);
        engineConfig.setSearchPaths(paths);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("CocosGameView", "loadGame path=%s", engineType);
        }
        if (gameLauncher != null) {
            // Uses the config built during onCreate, so this is expected only after the runtime
            // has started.
            gameLauncher.startGame(activity, engineConfig.getGameConfig(),
                    startGameCallback);
            GameReportV1.Companion.reportCallStartGame(viewCallback.getGameContext().getGameInfo().gid);
            // Replaces the surface chosen in startRuntime with the launcher's surface, which is
            // the one auto-touch later taps.
            surfaceView = gameLauncher.getSurfaceView();
            if (surfaceView != null) {
                surfaceView.setContentDescription("cocos_game_view");
            }
        }
    }

    @Override
    public void onCreate(final ViewGroup container) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("CocosGameView", "Cocos2dxGameViewLife onCreate, mIsValid: " + isValid);
        }

        // Runs once the view callback has finished its prepare step; without an activity it
        // reports error -1005 and starts nothing.
        CommonCallback callback = () -> {
            if (activity == null) {
                viewCallback.onError(-1005,
                        "onCreate activity == null");
                return;
            }

            // The engine config is built on a background task, and the runtime is started only in
            // the completion runnable, so startRuntime always sees the finished config.
            YYTaskExecutor.execute(() -> engineConfig = GameEngineConfigHelper.makeEngineConfig(viewCallback.getGameContext(), activity, engineConfig), () -> {
                // 启动 runtime
                startRuntime(container);
            });
        };

        // Without a view callback, prepare is never requested, so the runtime is never started.
        if (viewCallback != null) {
            viewCallback.prepare(callback);
        }

        if (debugHelper != null) {
            debugHelper.refresh();
        }
    }

    /**
     * Fills the runtime settings, starts the runtime, then attaches the game view full-size to the
     * container and applies the surface z-order. Success or failure arrives later through
     * startRuntimeCallback.
     */
    private void startRuntime(ViewGroup container) {
        if (gameLauncher != null) {
            Map<String, Object> globalSettings = engineConfig.getRuntimeConfig();
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("baseGame", "startRuntime mEngineConfig=%s", engineConfig.toString());
            }
            // Each line copies a setting flag into the runtime map under the runtime's own key;
            // for example, keyDbInSubThread defaults to true and is sent as
            // localStorageInSubThread.
            putBooleanSetting("enableThreadInspector", "keyGameThreadInspector", false, globalSettings);
            putBooleanSetting("asyncDestroySLObject", "keyAsyncDestroySlObject", true, globalSettings);
            putBooleanSetting("asyncWriteV8Bytecode", "keyAsyncWriteV8Bytecode", true, globalSettings);
            putBooleanSetting("localStorageInSubThread", "keyDbInSubThread", true, globalSettings);
            gameLauncher.startRuntime(activity, globalSettings,
                    startRuntimeCallback);

            gameView = gameLauncher.getGameView();
            // AR games render on a surface supplied by the view callback instead of the launcher's
            // own surface.
            if ("js_ar".equals(engineConfig.getEngineType())) {
                surfaceView = viewCallback.getArSurfaceView();
            } else {
                surfaceView = gameLauncher.getSurfaceView();
            }

            if (gameView != null) {
                // The listener reports screen position and size to the callback on every layout
                // pass; exitGame removes it.
                gameView.addOnLayoutChangeListener(layoutChangeListener);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(gameView, layoutParams);
            }

            // Called after the surface is chosen, so the z-order flags apply to the surface
            // actually in use.
            applySurfaceOrder();
        }
    }

    private void putBooleanSetting(String runtimeKey, String compoundKey, boolean defaultValue, Map<String, Object> dst) {
        dst.put(runtimeKey, SettingFlags.getBoolean(compoundKey, defaultValue));
    }

    @Override
    public void onDestroy() {
        synchronized (validLock) {
            // Cleared before teardown starts, so any code that checks isValid under the lock sees
            // the view as gone.
            isValid = false;
        }

        if (gameLauncher != null) {
            // Stops the auto-touch loop: the next posted run sees false and does not reschedule
            // itself.
            autoTouchEnabled = false;
            View view = gameLauncher.getGameView();
            // The game view is detached from its parent before the launcher is destroyed.
            if (view != null && (view.getParent() instanceof ViewGroup)) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            cleanupAllNetworkConnections();
            gameLauncher.onDestroy();
        }

        if (debugHelper != null) {
            debugHelper.clear();
            debugHelper.refresh();
        }
    }

    @Override
    public void onShown() {
        if (gameLauncher != null && !isShown) {
            isShown = true;
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("CocosGameView", "GameWindowLife onShown");
            }
            gameLauncher.onResume();
            if (viewCallback != null) {
                viewCallback.onShown();
            }
        }
    }

    private void applySurfaceOrder() {
        if (surfaceView instanceof SurfaceView) {
            SurfaceView sf = ((SurfaceView) surfaceView);
            // Top-most ordering wins; media overlay is used only when top is not requested, and
            // with neither flag the default order stays.
            if (engineConfig.isZOrderOnTop()) {
                sf.setZOrderOnTop(true);
            } else if (engineConfig.isZOrderMediaOverlay()) {
                sf.setZOrderMediaOverlay(true);
            }
        }
    }

    @Override
    public void onHidden() {
        if (gameLauncher != null && isShown) {
            isShown = false;
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("CocosGameView", "GameWindowLife onHidden");
            }
            gameLauncher.onPause();
            if (viewCallback != null) {
                viewCallback.onHidden();
            }
        }
    }

    @Override
    public void setViewCallback(GameViewCallback callback) {
        viewCallback = callback;
    }

    @Override
    public void exitGame() {
        // Cleared before exiting, matching onDestroy.
        synchronized (validLock) {
            isValid = false;
        }
        if (gameLauncher != null) {
            // Exit completes through exitGameCallback, which performs the network cleanup and
            // notifies the view callback.
            gameLauncher.exitGame(exitGameCallback);

            // References are dropped right after asking for exit; the layout listener is removed
            // before gameView is nulled.
            activity = null;
            if (gameView != null) {
                gameView.removeOnLayoutChangeListener(layoutChangeListener);
                gameView = null;
            }
            surfaceView = null;
        }
    }

    @Override
    public GameSessionState getSessionState() {
        return sessionState;
    }

    @Override
    public MutableLiveData<Integer> getStatusLiveData() {
        // Returns null, so this view supplies no status stream.
        return null;
    }

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (gameView != null && viewCallback != null) {
                CocoViewBean cocoParam = new CocoViewBean();
                // Screen coordinates, not coordinates inside the container, are passed along as x
                // then y.
                int[] location = new int[2];
                // 获取在屏幕上的绝对坐标
                gameView.getLocationOnScreen(location);
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug("onLayoutChange", location[0] + "," + location[1]);
                }
                cocoParam.setLocation(location);
                cocoParam.setWidth(gameView.getWidth());
                cocoParam.setHeight(gameView.getHeight());
                viewCallback.onGameViewLayoutChanged(cocoParam);
            }
        }
    };

    private IGameLauncherCallback launcherCallback = new LauncherCallback(this);


    private GameLauncher.IStartRuntimeCallback startRuntimeCallback = new GameLauncher.IStartRuntimeCallback() {
        @Override
        public void onStartRuntimeSuccess() {
            // Runs after startRuntime; startup scripts are evaluated before the callback hears
            // that the runtime is ready.
            MLog.debug("CocosGameView", "onRuntimeReady");
            // Reports "0" as the result code for a successful start, while the failure path
            // reports the error code as text.
            GameReportV1.Companion.reportRuntime(viewCallback.getGameContext().getGameInfo().gid, "0");
            initScripts();
            if (viewCallback != null) {
                viewCallback.onRuntimeReady();
            }
        }

        @Override
        public void onStartRuntimeFailure(int errorCode, String message) {
            MLog.error("CocosGameView",
                    "onStartRuntimeFailure errorCode: %d, message: %s", errorCode, message);
            GameReportV1.Companion.reportRuntime(viewCallback.getGameContext().getGameInfo().gid, String.valueOf(errorCode));
            if (viewCallback != null) {
                viewCallback.onError(errorCode, message);
            }
        }
    };

    private GameLauncher.IStartGameCallback startGameCallback = new GameLauncher.IStartGameCallback() {

        @Override
        public void onStartGameSuccess() {
            MLog.debug("CocosGameView", "onStartGameSuccess");
            if (viewCallback != null) {
                viewCallback.onGameStarted();
            }
            // Starts the debug auto-tap loop, which returns at once in non-debuggable builds.
            scheduleAutoTouch();
        }

        @Override
        public void onStartGameFailure(int errorCode, String message) {
            MLog.debug("CocosGameView", "onStartGameFailure errorCode: %d, message: %s",
                    errorCode, message);
            if (viewCallback != null) {
                viewCallback.onError(errorCode, message);
            }
        }

        @Override
        public void onGameReady() {
            MLog.debug("CocosGameView", "onGameReady");
            if (viewCallback != null) {
                // Delivered on the main thread; the callback is checked again there because it may
                // have changed by the time the post runs.
                YYTaskExecutor.postToMainThread(() -> {
                    if (viewCallback != null) {
                        viewCallback.onGameReady();
                    }
                });
            }
        }
    };

    GameLauncher.IExitGameCallback exitGameCallback = new GameLauncher.IExitGameCallback() {
        @Override
        public void onExitGameSuccess() {
            // Both outcomes release network resources and drop all message listeners, so a failed
            // exit still tears down.
            cleanupAllNetworkConnections();
            if (viewCallback != null) {
                viewCallback.onGameExited();
            }
            messageNotifies.clear();
        }

        @Override
        public void onExitGameFailure(int errorCode, String message) {
            cleanupAllNetworkConnections();
            if (viewCallback != null) {
                viewCallback.onExitGameFailed(errorCode, message);
            }
            messageNotifies.clear();
        }
    };

    Set<String> stringSet = new HashSet<>();

    IGameMessageInterface gameMessageInterface = new IGameMessageInterface() {
        @Override
        public void sendMessage(String msgName, Map<String, Object> paramMap, int reqId) {
            if (gameLauncher != null) {
                // Network-proxy data is unpacked from the map: context as a String, header and
                // body as byte arrays. Other types in those entries would fail the casts.
                if (msgName.equals("appReceiveData")) {
                    String context = (String) paramMap.get("context");
                    byte[] header = (byte[]) paramMap.get("header");
                    byte[] data = (byte[]) paramMap.get("body");
                    gameLauncher.notifyReceiveDataFromNetProxy(context, header, data);
                } else {
                    try {
                        gameLauncher.sendMessage(msgName, paramMap, reqId);
                    }catch (NullPointerException e){
                        // A null pointer raised inside GLSurfaceViewEx is only logged. Any other
                        // one is rethrown only in debuggable builds and ignored in release.
                        if(e != null && null != e.toString()
                                && e.toString().contains("org.cocos2dx.lib.lua.GLSurfaceViewEx")){
                            // GLSurfaceViewEx 内部的空指针只记录，不抛出
                            MLog.error("CocosGameView",e);
                        }else{
                            if (RuntimeContext.sIsDebuggable) {
                                ThrowUtils.throwException(e);
                            }
                        }

                    }

                }
            }
            
        }

        @Override
        public void registerGameMessageNotify(IGameMessageNotify callback) {
            // Backed by a HashSet, so registering the same listener twice keeps one entry; exit
            // clears them all.
            messageNotifies.add(callback);
        }

        @Override
        public void unRegisterGameMessageNotify(IGameMessageNotify callback) {
            messageNotifies.remove(callback);
        }



        @Override
        public int getLogMinLevel() {
            // CP-package builds let the game log at verbose level; other builds use the app's
            // current level.
            if (SystemUtils.isCpPackage()) {
                return MLog.getVerboseLevel();
            } else {
                return MLog.getLogLevel();
            }
        }


    };

    private IGameDownloadInterface gameDownloadInterface = new IGameDownloadInterface() {
        @Override
        public void onGetFileSuccess(@NotNull String url, @NotNull String srcFile, int requestId, boolean addToCocosPath) {
            if (gameLauncher != null) {
                // Only the local file and request id are forwarded, and the flag passed is always
                // true; url and addToCocosPath are not used.
                gameLauncher.notifyDownloadFileSuccess(srcFile, true, requestId);
            }
        }

        @Override
        public void onGetFileFail(@NotNull String src, int code, int requestId, @Nullable String msg) {
            if (gameLauncher != null) {
                // Only the error code is forwarded; the source, request id and message are
                // dropped.
                gameLauncher.notifyDownloadFileFailure(code);
            }
        }

        @Override
        public void fileNotInManifest(int requestId) {
            if (gameLauncher != null) {
                gameLauncher.notifyNotDownloadFileRequest(requestId);
            }
        }

        @Override
        public void onProgress(String src, int totalDownloadSizeT, int current, int total) {
            if (gameLauncher != null) {
                gameLauncher.notifyDownloadFileProgress(totalDownloadSizeT, current, total);
            }
        }
    };

    @Override
    public IGameMessageInterface getGameMessageInterface() {
        return gameMessageInterface;
    }

    @Override
    public IGameDownloadInterface getGameDownloadInterface() {
        return gameDownloadInterface;
    }

    /**
     * Debug-only loop that taps a pseudo-random screen point and then calls itself again after the
     * delay. Settings are read again on every round, so the loop stops when auto-touch is turned
     * off or when onDestroy clears the flag.
     */
    private void scheduleAutoTouch() {
        if (!(RuntimeContext.sIsDebuggable)) {
            return;
        }
        // Game type 10 is excluded from auto-touch.
        if (engineConfig.getGameType() == 10) {
            return;
        }
        // The first-page flag takes priority with a 400 ms default; otherwise the auto-open flag
        // and the stored touch time are used.
        autoTouchEnabled = SettingFlags.getBoolean("gameautofirstpage", false);
        if (autoTouchEnabled) {
            autoTouchInterval = SettingFlags.getIntValue("gameautotouchtime", 400);
        } else {
            autoTouchEnabled = SettingFlags.getBoolean("gameautoopen", false);
            autoTouchInterval = SettingFlags.getIntValue("gameautotouchtime");
        }

        // Keeps the interval at 50 ms or more; for example, a stored 0 becomes 50.
        if (autoTouchInterval < 50) {
            autoTouchInterval = 50;
        }
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!autoTouchEnabled) {
                    return;
                }
                long timeNow = SystemClock.uptimeMillis();
                // Integer division comes first: for a 1080 px width and a clock value where ms % 9
                // = 3, startX = 108 * 4 = 432. The column can be 1 to 9 tenths of the width.
                int startX = (ScreenUtils.getInstance().getWidthPixels() / 10 * ((int) (System.currentTimeMillis() % 9 + 1)));
                // For a 1920 px height and ms % 5 = 2, startY = 384 * 3 = 1152. The row can be 1
                // to 5 fifths of the height, so it can reach the bottom edge.
                int startY = (ScreenUtils.getInstance().getHeightPixels() / 5 * ((int) (System.currentTimeMillis() % 5 + 1)));
                final MotionEvent downEvent = MotionEvent.obtain(timeNow, timeNow, MotionEvent.ACTION_DOWN, startX, startY, 0);

                float endx = 0;
                float endy = 0;
                Random rand = new Random();
                // Half the time the end point is jittered within ±100 px of the start; otherwise
                // it falls back to the start point below.
                if (rand.nextBoolean()) {
                    endx = rand.nextFloat() * 200 + startX - 100;
                    endy = rand.nextFloat() * 200 + startY - 100;
                }
                if (endx == 0f && endy == 0f) {
                    endx = startX;
                    endy = startY;
                }
                final MotionEvent moveEvent = MotionEvent.obtain(timeNow, timeNow, MotionEvent.ACTION_MOVE,
                        endx, endy, 0);
                final MotionEvent upEvebt = MotionEvent.obtain(timeNow, timeNow, MotionEvent.ACTION_UP,
                        endx, endy, 0);
                if (surfaceView != null) {
                    surfaceView.onTouchEvent(downEvent);
                    // The move event is skipped when either end coordinate is exactly zero.
                    if (endx != 0f && endy != 0f) {
                        surfaceView.onTouchEvent(moveEvent);
                    }

                    surfaceView.onTouchEvent(upEvebt);
                }
                // All three events come from MotionEvent.obtain, so each is recycled after
                // dispatch, even when no surface was present.
                downEvent.recycle();
                moveEvent.recycle();
                upEvebt.recycle();
                scheduleAutoTouch();
            }
        }, autoTouchInterval);
    }

    /**
     * Routes runtime log lines by Android log level into the app loggers, then always forwards
     * them to the remote debug service and, if present, the debug helper.
     */
    private static final class CocosLogger implements GameLauncher.ILogger {
        @Override
        public void onLogMessage(int level, String tag, String msg) {
            switch (level) {
                case Log.VERBOSE:
                    MLog.verbose(tag, msg);
                    break;
                case Log.DEBUG:
                    GameLog.debug(tag, msg);
                    break;
                case Log.INFO:
                    GameLog.info(tag, msg);
                    break;
                case Log.WARN:
                    GameLog.warn(tag, msg);
                    break;
                case Log.ERROR:
                    GameLog.error(tag, msg);
                    break;
                // Unknown levels are not logged locally, but they still reach the remote service
                // and the helper below.
                default:
                    break;
            }
            RemoteGameDebugService.Companion.writeLog(msg);

            if (debugHelper != null) {
                debugHelper.onLog(level, msg);
            }
        }

        @Override
        public void onLogMessage(int level, String tag, String msg, Throwable tr) {
            // Only the error level keeps the throwable. Other levels log a notice that exceptions
            // need the error level, then log the message at info without the throwable.
            if (level == Log.ERROR) {
                MLog.error(tag, msg, tr);
            } else {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("cocosLua", "日志接口使用，抛出异常必须使用error级别日志");
                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(tag, msg);
                }
            }
            RemoteGameDebugService.Companion.writeLog(msg);
            if (debugHelper != null) {
                debugHelper.onLog(level, msg);
            }
        }
    }

    /**
     * Synchronized and guarded by soLoaded, so the library loads at most once per process. The
     * flag is set only after the script VM initializes, so a failed attempt can be retried by a
     * later call.
     */
    public static synchronized void loadNativeLibraries() {
        if (!soLoaded) {
            MLog.debug("CocosGameView", "Cocos so onLoadNativeLibraries");
            GameLauncher.setLogger(new CocosLogger());
            // Automatic runtime library loading is turned off because the library is loaded here
            // through ReLinker instead.
            GameLauncher.setAutoLoadRuntimeSo(false);
            try {
                ApplicationInfo ai = RuntimeContext.sApplicationContext.getPackageManager().getApplicationInfo(
                        RuntimeContext.sApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
                // The library name comes from the manifest meta-data entry android.app.lib_name.
                String libName = ai.metaData.getString("android.app.lib_name");
                ReLinker.loadLibrary(RuntimeContext.sApplicationContext, libName, null, null);
                GameLauncher.initScriptVM(RuntimeContext.sApplicationContext.getAssets());
                soLoaded = true;
            } catch (Exception e) {
                // Failures are only printed, so callers must check later behaviour, not an
                // exception.
                e.printStackTrace();
            }
        }

    }

    private String buildReportKey(String key) {
        // For example, key "abc" gives "ly_abc/" followed by the report suffix.
        return "ly_" + key + "/" + AppCallGameConfig.REPORT_SUFFIX;
    }


    /**
     * Reports a return code under a key built from requestId. The duration is the current time
     * minus startTime in milliseconds, and hagoRequestId is only logged.
     */
    void reportMetrics2(final String hagoRequestId, final String requestId, final String code, final long startTime) {
        MLog.verbose("CocosGameView", "reportMetrics() " + hagoRequestId + ", code:" + code);
        // 返回码
        HiidoStatis.reportReturnCode(buildReportKey(requestId), System.currentTimeMillis() - startTime,
                String.valueOf(code));

    }
}
