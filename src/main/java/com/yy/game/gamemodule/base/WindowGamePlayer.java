/*
 * Runs one game at a time in a pushed window and tracks it with shared state: the stored context,
 * the view, the `finished` flag and the playing flag. `startPlay` sets that state, registers the
 * single `proxyEvents` lambda with the engine proxy and starts the view loading. The view reports
 * back through `onGameViewLoaded`, and `exitGame` tears everything down in reverse. The proxy
 * lambda and the load callback both check the playing flag first. This is why `exitGame` clears
 * that flag before anything else: late engine calls and late load results are then ignored.
 */
package com.yy.game.gamemodule.base;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.base.gameview.IGameView;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

import java.util.Vector;

/**
 * A game played in its own window (same-screen games). startPlay runs:
 * onPreloadGame (0 = go on) → createView, push the window → onLoadGame → the view loads →
 * onLoadGameFinish → onPlayGame. The game ends with onPlayGameFinish; exitGame/closeGame run
 * onGameExiting → pop the window → onGameExited. Each step is also told to the IGameLifecycle.
 */
public abstract class WindowGamePlayer extends GamePlayer implements IGameView.LoadListener {

    /**
     * Kept after the game exits, since `exitGame` never clears it; `getCurrentPlayContext` hides
     * it once the game is no longer playing.
     */
    protected GamePlayContext gamePlayContext;
    protected int viewType;
    /**
     * Set by `startPlay` from `createView` and cleared only at the very end of `exitGame`; it is
     * null when `createView` returns null.
     */
    private IGameView gameView;
    /**
     * Makes sure the game's own result finishes the game only once per play; `startPlay` resets
     * it.
     */
    private boolean finished;
    /**
     * One instance serves every event type this player asks for. `exitGame` finds its own
     * registrations by comparing them to this field by identity, so the field must keep pointing
     * to the same object.
     */
    private final com.yy.appbase.service.cocosproxy.IGameCallAppFunction proxyEvents = (context, seqId, type, args) -> {
        // Captured when the call arrives, so a finish posted to the main thread reports the
        // context of the game that sent the result.
        final GamePlayContext playing = gamePlayContext;
        // Events other than the result go to `onReceiveGameEvent`, and only while playing; calls
        // that come in after exit are dropped.
        if (isPlaying() && type == CocosProxyType.postGameResult.getEvent()) {
            // The game's own result finishes it once (1 = finished): checked again on the main thread.
            YYTaskExecutor.postToMainThread(() -> {
                // Checked again on the main thread because `exitGame` may have run between the
                // post and this runnable.
                if (isPlaying() && !finished) {
                    finished = true;
                    onPlayGameFinish(playing, 1);
                }
            });
        } else if (isPlaying()) {
            onReceiveGameEvent(context, seqId, type, args);
        }
        // The engine always gets an empty string back, whichever branch ran.
        return "";
    };

    public WindowGamePlayer(Environment environment, IGameLifecycle gameLifecycle) {
        super(environment, gameLifecycle);
    }

    // ------------------------------------------------------------------ hooks

    /**
     * 0 lets the game start; anything else stops it with that code.
     */
    public int onPreloadGame(GamePlayContext context) {
        // With this default every game passes preloading.
        return 0;
    }

    public void onLoadGame(GamePlayContext context) {
    }

    public void onLoadGameFinish(GamePlayContext context, int result) {
    }

    public void onPlayGame(GamePlayContext context) {
    }

    /**
     * The default only forwards to the lifecycle, so an override that does not call super leaves
     * the lifecycle without the finish.
     */
    public void onPlayGameFinish(GamePlayContext context, int result) {
        if (gameLifecycle != null) {
            gameLifecycle.onPlayGameFinish(context, result);
        }
    }

    public void onGameExiting(GamePlayContext context) {
    }

    public void onGameExited(GamePlayContext context, int exitScene) {
    }

    public CocosProxyType[] getCocosProxyTypes() {
        // By default no extra events are asked for, so only `postGameResult` is registered.
        return new CocosProxyType[0];
    }

    public void onReceiveGameEvent(String gameId, long startTime, int eventId, Vector<String> args) {
    }

    public abstract IGameView createView();

    /**
     * Exit asked by the user; subclasses confirm first.
     */
    protected void requestExit() {
    }

    public void onBackPressed() {
        requestExit();
    }

    /** The back key on the game's window goes to onBackPressed. */
    @Override
    protected boolean onWindowBackKeyEvent() {
        onBackPressed();
        // The key is reported as handled whatever `requestExit` decides.
        return true;
    }

    // ------------------------------------------------------------------ flow

    public IGameView getGameView() {
        return gameView;
    }

    @Override
    public GamePlayContext getCurrentPlayContext() {
        // Between games this is null even though the field still holds the last context.
        return isPlaying() ? gamePlayContext : null;
    }

    @Override
    public int startPlay(GamePlayContext context) {
        // Return codes: 1 for no context, 3 while another game runs, the preload hook's own code
        // if it refuses, and 0 once loading has begun.
        if (context == null) {
            return 1;
        }
        if (isPlaying()) {
            GameLog.warn("WindowGamePlayer", "a game is running, start refused");
            return 3;
        }
        // The context is stored and the state set to INIT before the preload hook runs. A refused
        // preload therefore leaves the context set but the player not playing.
        gamePlayContext = context;
        playInfo.changeState(GamePlayInfo.STATE_INIT);
        int preload = onPreloadGame(context);
        if (preload != 0) {
            return preload;
        }
        // Marked as playing before the view is created, so a load result or proxy event that
        // arrives during loading is accepted.
        setPlaying(true);
        finished = false;
        if (gameLifecycle != null) {
            gameLifecycle.onPreloadGame(context);
        }
        gameView = createView();
        // With no view, no window is pushed and no binder is bound, and the load is reported as
        // failed with code 1 further down.
        if (gameView != null) {
            gameView.setLoadListener(this);
            if (gameView instanceof com.yy.game.gamemodule.base.gameview.BaseGameView) {
                ((com.yy.game.gamemodule.base.gameview.BaseGameView<?>) gameView).bind(getEnvironment(), context, gameLifecycle);
            }
            Object window = gameView.getWindow();
            // Only a window that is an `AbstractWindow` is pushed, and only when a window manager
            // exists.
            if (window instanceof AbstractWindow && mWindowMgr != null) {
                mWindowMgr.pushWindow((AbstractWindow) window, true);
            }
        }
        // The app's handlers of the game's calls, bound before the game loads.
        com.yy.game.module.jscallappmodule.GameCallAppBinder calls =
                getServiceManager().getService(com.yy.game.module.jscallappmodule.GameCallAppBinder.class);
        // The binder is bound only when a view exists, because it needs the view's window.
        if (calls != null && gameView != null) {
            calls.bindPlayer(gameView.getWindow(), context);
        }
        // The engine's calls: the asked events reach onReceiveGameEvent, the game's result onPlayGameFinish.
        com.yy.hiyo.game.service.ICocosProxyService proxy = getServiceManager().getService(com.yy.hiyo.game.service.ICocosProxyService.class);
        if (proxy != null) {
            // Every asked type and `postGameResult` share the same lambda; `exitGame` later
            // removes them by that identity.
            for (CocosProxyType type : getCocosProxyTypes()) {
                proxy.addGameCallAppFunction(type, proxyEvents);
            }
            proxy.addGameCallAppFunction(CocosProxyType.postGameResult, proxyEvents);
        }
        // The state is LOADING before `onLoadGame` and `startLoad`. The view may report back
        // through `onGameViewLoaded` at any point after this, and the null-view case does so at
        // once.
        playInfo.changeState(GamePlayInfo.STATE_LOADING);
        onLoadGame(context);
        if (gameView != null) {
            gameView.startLoad();
        } else {
            onGameViewLoaded(1);
        }
        return 0;
    }

    @Override
    public void onGameViewLoaded(int resultCode) {
        GamePlayContext context = gamePlayContext;
        // Ignores a load result that arrives after exit.
        if (!isPlaying() || context == null) {
            return;
        }
        // The result code is stored even on failure. A non-zero code stops after the lifecycle is
        // told: the state stays LOADING and the player stays playing until something calls
        // `exitGame`.
        playInfo.setResultCode(resultCode);
        onLoadGameFinish(context, resultCode);
        if (gameLifecycle != null) {
            Object window = gameView != null ? gameView.getWindow() : null;
            // The lifecycle gets the window only when it is a `DefaultWindow`; otherwise it gets
            // null.
            gameLifecycle.onLoadGameFinish(context, resultCode, window instanceof DefaultWindow ? (DefaultWindow) window : null);
        }
        // Checked again because the hooks just called may already have exited the game, for
        // example in reaction to a failed load.
        if (resultCode == 0 && isPlaying()) {
            playInfo.changeState(GamePlayInfo.STATE_RUNNING);
            onPlayGame(context);
            if (gameLifecycle != null) {
                gameLifecycle.onPlayGameStart(context);
            }
        }
    }

    /**
     * Ends the game: exiting hooks, window popped, exited hooks.
     */
    @Override
    public void exitGame(int exitCode, int exitScene) {
        final GamePlayContext context = gamePlayContext;
        // A second exit, or an exit with no stored context, does nothing.
        if (!isPlaying() || context == null) {
            return;
        }
        // Cleared first, so that proxy events, late load results and a re-entrant `exitGame`
        // arriving during the teardown are all ignored.
        setPlaying(false);
        playInfo.setResultCode(exitCode);
        onGameExiting(context);
        if (gameLifecycle != null) {
            gameLifecycle.onPreGameExit(context);
        }
        // Local copy, since the field is cleared at the end while the steps below still need the
        // view.
        final IGameView view = gameView;
        Object window = view != null ? view.getWindow() : null;
        if (window instanceof AbstractWindow && mWindowMgr != null) {
            mWindowMgr.popWindow(false, (AbstractWindow) window);
        }
        // The state reaches EXITED after the window is popped and before `onGameExited` runs.
        playInfo.changeState(GamePlayInfo.STATE_EXITED);
        onGameExited(context, exitScene);
        if (view instanceof com.yy.game.gamemodule.base.gameview.BaseGameView) {
            ((com.yy.game.gamemodule.base.gameview.BaseGameView<?>) view).reportExit(exitCode, exitScene, playInfo);
        }
        if (view != null) {
            // The engine exits with the game (the view ignores a second exit).
            view.onGameExited();
        }
        Object proxy = getServiceManager().getService(com.yy.hiyo.game.service.ICocosProxyService.class);
        // Registrations can only be removed through the concrete `CocosProxyService`. Each type is
        // checked, and only entries still mapped to `proxyEvents` are removed, so a handler that
        // another component installed for the same type since then stays.
        if (proxy instanceof com.yy.game.cocos2d.CocosProxyService) {
            for (CocosProxyType type : CocosProxyType.values()) {
                if (((com.yy.game.cocos2d.CocosProxyService) proxy).getGameCallAppFunction(type) == proxyEvents) {
                    ((com.yy.game.cocos2d.CocosProxyService) proxy).removeGameCallAppFunction(type);
                }
            }
        }
        com.yy.game.module.jscallappmodule.GameCallAppBinder calls =
                getServiceManager().getService(com.yy.game.module.jscallappmodule.GameCallAppBinder.class);
        // Undoes the `bindPlayer` call made in `startPlay`, keyed by the same context.
        if (calls != null) {
            calls.unbindPlayer(context);
        }
        if (gameLifecycle != null) {
            // The lifecycle hears of the exit last, after the engine, proxy and binder are
            // released.
            gameLifecycle.onGameExited(context, exitCode);
        }
        // Cleared last, so that the hooks above can still reach the view through `getGameView`.
        gameView = null;
    }

    /**
     * Closes the game window after the game finished (1) or the user gave up (2); runs on the
     * main thread.
     */
    public void closeGame(final int closeType) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Close type 1 exits with code 1, and any other type exits with 1002; the close
                // type itself becomes the exit scene. For example, `closeGame(2)` runs
                // `exitGame(1002, 2)`.
                exitGame(closeType == 1 ? 1 : 1002, closeType);
            }
        });
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
        super.onWindowAttach(window);
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
    }

    @Override
    public void onWindowShown(AbstractWindow window) {
        super.onWindowShown(window);
        // Only a `BaseGameView` is told when its window is shown or hidden; the engine test relies
        // on this to pause the game while another window covers it.
        if (gameView instanceof com.yy.game.gamemodule.base.gameview.BaseGameView) {
            ((com.yy.game.gamemodule.base.gameview.BaseGameView<?>) gameView).onWindowVisible(window, true);
        }
    }

    @Override
    public void onWindowHidden(AbstractWindow window) {
        super.onWindowHidden(window);
        if (gameView instanceof com.yy.game.gamemodule.base.gameview.BaseGameView) {
            ((com.yy.game.gamemodule.base.gameview.BaseGameView<?>) gameView).onWindowVisible(window, false);
        }
    }
}
