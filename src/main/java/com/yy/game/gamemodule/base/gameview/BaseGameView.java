/*
 * Loads a game into a room window and reports the outcome to the player once. startLoad moves to
 * the main thread and then takes one of two paths. It either starts an engine on the game's
 * package dir at once, or, for games the SDK serves, preloads the packages first and starts the
 * engine when the loader's LiveData reports them ready. The loading and loaded flags make the
 * first report win, and onGameExited clears them while it exits and drops the engine. When a
 * loader is present, it carries a reporter whose session runs from preload to reportExit.
 */
package com.yy.game.gamemodule.base.gameview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.game.cocos2d.CocosProxyService;
import com.yy.game.cocos2d.GameEngineHost;
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.gamemodule.base.GamePlayInfo;
import com.yy.game.gamemodule.loader.GameLoader;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.game.report.GamePlayReporter;
import com.yy.hago.gamesdk.HagoGameSdk;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.IGameDialogCallback;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

/**
 * A game view over a game room window (module.gameroom.ui.GameWindow). It shows and hides the
 * window's loading page, loads the game's package into the window's game container through the
 * engine (GameEngineHost: GameEngineFactory.createGameEngine -> CocosGameView), reports the result
 * to the LoadListener, exits the engine with the game, and shows the exit confirm as a dialog.
 *
 * @param <W> the window interface the owning player sees
 */
public abstract class BaseGameView<W extends IGameWindow> implements GameView {

    /**
     * May be null; every use is guarded, and a null window makes the load fail with 1.
     */
    protected final GameWindow window;
    protected LoadListener loadListener;
    /**
     * True from startLoad until the first report; loaded becomes true only after a report of 0,
     * and onGameExited clears both, so the view can load again after an exit.
     */
    private boolean loading;
    private boolean loaded;
    /**
     * Set by bind and passed to the engine, so bind has to run before startLoad or the engine gets
     * null.
     */
    private Environment environment;
    private GameEngineHost engine;
    /** The SDK's loader of the game's packages, for a game the SDK serves. */
    private GameLoader loader;
    /**
     * Set just before the preloaded packages start the engine; reportStartRuntime uses it only
     * with a loader, and only the preload path sets a loader.
     */
    private long runtimeStart;

    protected BaseGameView(GameWindow window) {
        this.window = window;
    }

    /**
     * The window as the player's window interface.
     */
    public abstract W getGameWindow();

    public GameWindow getRoomWindow() {
        return window;
    }

    @Override
    public Object getWindow() {
        return window;
    }

    @Override
    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Lets the window build its game view for the context.
     */
    public void bind(Environment environment, GamePlayContext context, IGameLifecycle lifecycle) {
        this.environment = environment;
        if (window != null) {
            window.initGameView(context, lifecycle);
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (window == null) {
            return;
        }
        // Only a loading page that is an Android View is toggled; GONE also removes it from
        // layout.
        Object page = window.getLoadingPage();
        if (page instanceof View) {
            ((View) page).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    /** The engine running the game, once startLoad has begun; null before and after. */
    public GameEngineHost getEngine() {
        return engine;
    }

    /**
     * Loads the game's package (its game dir) into the window's game container and runs it; the
     * LoadListener gets 0 once the game is ready, or 1 when it fails (no window/game, or an engine error).
     */
    @Override
    public void startLoad() {
        if (!YYTaskExecutor.isMainThread()) { // e.g. called from a server answer: views are made on the main thread
            YYTaskExecutor.postToMainThread(this::startLoad);
            return;
        }
        // A second call while loading, or after a successful load, does nothing until onGameExited
        // clears both flags.
        if (loading || loaded) {
            return;
        }
        loading = true;
        GamePlayContext context = window != null ? window.getPlayContext() : null;
        Object proxy = ServiceManagerProxy.getService(ICocosProxyService.class);
        if (context == null || context.getGameInfo() == null || !(proxy instanceof CocosProxyService)) {
            // The failure is posted rather than reported directly, so the listener hears it after
            // startLoad returns; loading stays true until then, which blocks another start.
            YYTaskExecutor.postToMainThread(() -> report(1));
            return;
        }
        String dir = gamePath(context);
        // The engine reports the runtime start before its own ready handling, and the load success
        // only after the game is ready.
        engine = new GameEngineHost(window.getContext(), environment, context, (CocosProxyService) proxy) {
            @Override
            public void onRuntimeReady() {
                reportStartRuntime(0);
                super.onRuntimeReady();
            }

            @Override
            public void onGameReady() {
                super.onGameReady();
                report(0);
            }

            @Override
            public void onError(int errorCode, String message) {
                // A failure while the engine is still being created also counts as a failed
                // runtime start.
                if (getState() == STATE_CREATING) {
                    reportStartRuntime(errorCode);
                }
                super.onError(errorCode, message);
                // Any engine error (e.g. -1006, no package) is the load failure the lifecycle reads: 1.
                YYTaskExecutor.postToMainThread(() -> report(1));
            }
        };
        if (GameInfo.isNewGameLoad(context.getGameInfo())) {
            preload(context, dir);
        } else {
            // Direct start: the single package dir is both the entry path and the only search
            // path.
            engine.start(window.getGameContainer(), dir, new String[]{dir});
        }
    }

    /**
     * A game the game SDK serves: its packages are preloaded through the SDK (GameLoader,
     * PreloadCallback), then the engine runs the SDK's package, its files found in the preloaded
     * packages. The loader's GamePlayReporter reports the play's steps.
     */
    private void preload(GamePlayContext context, String dir) {
        GameInfo info = context.getGameInfo();
        // Each preload makes a new loader, and the observer compares against this one, so answers
        // from an older loader are ignored.
        final GameLoader current = loader = new GameLoader(info.getGid(), dir);
        GamePlayReporter reporter = current.getLoadInfo().getReporter();
        reporter.setEntrance(String.valueOf(context.getFrom().getId()));
        reporter.setGameVersion(info.getModulerVer() == null ? "" : info.getModulerVer());
        reporter.setPlayContext(context);
        reporter.startSession();
        current.getLiveData().observeForever(ready -> {
            // Ignored once the game has exited (engine is null) or a newer preload has replaced
            // the loader.
            if (engine == null || loader != current) {
                return;
            }
            // The first package is the entry path and all of them are search paths, so packages
            // [a, b] give engine.start(container, a, [a, b]); an empty list or a false answer
            // fails the load with 1.
            String[] paths = current.getPackages().toArray(new String[0]);
            if (Boolean.TRUE.equals(ready) && paths.length > 0) {
                runtimeStart = System.currentTimeMillis();
                engine.start(window.getGameContainer(), paths[0], paths);
            } else {
                report(1);
            }
        });
        // The loader is started only after its observer is in place.
        HagoGameSdk.preload(info.getGid(), current.start());
    }

    private void reportStartRuntime(int code) {
        if (loader != null) {
            // The time is measured from the engine start in the preload observer.
            loader.getLoadInfo().getReporter().reportStartRuntime(code, System.currentTimeMillis() - runtimeStart);
        }
    }

    /** The game exited (code, scene): a game the SDK loaded reports it and ends its play session. */
    public void reportExit(int exitCode, int exitScene, GamePlayInfo playInfo) {
        // Only a play the SDK loaded reports here, with play time counted from the loader's start;
        // the loader is cleared, so a second exit reports nothing and the session ends once.
        if (loader != null) {
            GamePlayReporter reporter = loader.getLoadInfo().getReporter();
            reporter.reportExit(exitCode, exitScene, System.currentTimeMillis() - loader.getStartTime(), playInfo);
            reporter.endSession();
            loader = null;
        }
    }

    /** Where the engine loads the game from: its package dir (a web game's view gives its url). */
    protected String gamePath(GamePlayContext context) {
        return GameDownloadUtils.getGameDir(context.getGameInfo());
    }

    /** The window was shown or covered: the running game resumes or pauses. */
    public void onWindowVisible(Object shownWindow, boolean visible) {
        // Calls for other windows, or before the engine exists or after the exit, are ignored.
        if (engine == null || shownWindow != window) {
            return;
        }
        if (visible) {
            engine.show();
        } else {
            engine.hide();
        }
    }

    private void report(int code) {
        // Only the first report of a load counts: when onGameReady reports 0, loaded becomes true,
        // and a later onError posts report(1), which then finds loading false and returns.
        if (!loading) {
            return;
        }
        loading = false;
        loaded = code == 0;
        if (loadListener != null) {
            loadListener.onGameViewLoaded(code);
        }
    }

    @Override
    public void onGameLoaded() {
        // Hides the loading page and tells the room window that the game has started.
        hideLoading();
        if (window != null) {
            window.onGameStarted();
        }
    }

    @Override
    public void onLoadFinished() {
        onGameLoaded();
    }

    @Override
    public void onGameExited() {
        // Both flags are cleared so that startLoad can run again; the engine exits unless it
        // already has, and is dropped so that onWindowVisible and the preload observer stop
        // acting.
        loaded = false;
        loading = false;
        hideLoading();
        if (engine != null) {
            if (engine.getState() != GameEngineHost.STATE_EXITED) {
                engine.exit();
            }
            engine = null;
        }
    }

    @Override
    public void onGameExit() {
        onGameExited();
    }

    @Override
    public void showConfirmDialog(String content, String okText, String cancelText, final IGameDialogCallback callback) {
        Context context = window != null ? window.getContext() : null;
        // Without a window context no dialog is shown and the callback is never called; a null
        // callback leaves the buttons only closing the dialog.
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (callback != null) {
                        callback.onOk();
                    }
                })
                .setNegativeButton(cancelText, (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /**
     * Window interface implementation backed by this view.
     */
    protected class WindowProxy implements com.yy.game.gamemodule.base.gameview.GameWindow {
        /**
         * As an inner class it reads the outer view's window, so the player-facing window
         * delegates to this view and its room window.
         */
        @Override
        public Object getWindow() {
            return window;
        }

        @Override
        public void showConfirmDialog(String content, String okText, String cancelText, IGameDialogCallback callback) {
            BaseGameView.this.showConfirmDialog(content, okText, cancelText, callback);
        }

        @Override
        public void onGameStarted() {
            if (window != null) {
                window.onGameStarted();
            }
        }
    }
}
