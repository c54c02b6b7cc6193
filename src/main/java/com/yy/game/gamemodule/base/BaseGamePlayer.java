/*
 * Drives one game session at a time through the window manager, the engine proxy and the JS call
 * binder, and keeps the session's view, JS module and result fields between startPlay and the
 * exit. The inherited playing flag gates everything: startPlay refuses while it is set, load
 * results and engine events are dropped once it is cleared, and the exit clears it first so it
 * runs once per session. doExit undoes everything startPlay registers (window, binder, engine
 * functions, module) and always runs on the main thread. Subclasses plug in through the hook
 * methods, and playInfo records each state move for the reporter.
 */
package com.yy.game.gamemodule.base;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.gamemodule.BaseGameModule;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.base.gameview.BaseGameView;
import com.yy.game.gamemodule.base.gameview.GameView;
import com.yy.game.gamemodule.base.gameview.GameWindow;
import com.yy.game.gamemodule.base.gameview.IGameView;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.voice.base.bean.UserSpeakStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A full game (indie, PK...) in a game window. startPlay runs:
 * preloadGame (0 = go on) → createGameView, push the window, createGameController binds the JS
 * handlers → startGame (the subclass fetches the url and calls getGameView().startLoad()) →
 * loadGameFinish → playGameStart. A result ends it: notifyResultReady / dispatchGameResult /
 * handleGameResult → finishGame → setGameState → exitGame → preExitGame, pop the window,
 * onGameExited. Each step is also told to the IGameLifecycle.
 */
public abstract class BaseGamePlayer extends GamePlayer implements IGameView.LoadListener {

    /**
     * Room data of the running game; ext.matchMode 1 means it came from a match.
     */
    public static class RoomInfo {
        private final Ext ext = new Ext();

        public Ext getExt() {
            return ext;
        }

        public static class Ext {
            private int matchMode;

            public int getMatchMode() {
                return matchMode;
            }

            public void setMatchMode(int matchMode) {
                this.matchMode = matchMode;
            }
        }
    }

    /**
     * The room service of a running game: tells the game the user escaped.
     */
    public class RoomService {
        /**
         * Does nothing, not even onUserEscape, when no engine proxy is available. Otherwise it
         * tells the game to exit with escape set and a non-null room id, then runs onUserEscape
         * and ignores the exit scene that returns.
         */
        public void notifyUserEscape(String roomId) {
            ICocosProxyService proxy = getGameContext().getCocosProxy();
            if (proxy == null) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("roomId", roomId == null ? "" : roomId);
            params.put("escape", true);
            proxy.appCallGameWithType("appGameExit", params, 0);
            onUserEscape();
        }
    }

    /**
     * There is one RoomService per player, so every caller reaches the same instance.
     */
    public class ServiceProvider {
        private final RoomService roomService = new RoomService();

        public RoomService getRoomService() {
            return roomService;
        }
    }

    /**
     * What the running game can reach: the engine proxy and the room services.
     */
    public class GameContext {
        private final ServiceProvider serviceProvider = new ServiceProvider();

        public ICocosProxyService getCocosProxy() {
            // Looked up on every call, so it is null whenever the service manager has no proxy;
            // each caller checks for that.
            return getServiceManager().getService(ICocosProxyService.class);
        }

        public ServiceProvider getServiceProvider() {
            return serviceProvider;
        }
    }

    /**
     * Resources shown while the game loads.
     */
    public class ResourceManager {
        public List<String> getResourceList() {
            // Builds a new list on each call. It is empty without a context, game info or a
            // non-empty icon URL; otherwise it holds just the icon URL.
            List<String> list = new ArrayList<>();
            if (playContext != null && playContext.getGameInfo() != null
                    && StringUtils.isNotEmpty(playContext.getGameInfo().getIconUrl())) {
                list.add(playContext.getGameInfo().getIconUrl());
            }
            return list;
        }
    }

    protected GamePlayContext playContext;
    /**
     * The running play context, under the name the UI helpers use.
     */
    public GamePlayContext gamePlayer;
    /**
     * One RoomInfo serves every play of this player; startPlay rewrites its match mode each time.
     */
    protected RoomInfo roomInfo = new RoomInfo();
    protected String chatKey = "";
    protected String reportExtra = "";
    protected int layerType = 0;

    private final GameContext gameContext = new GameContext();
    private final ResourceManager resourceManager = new ResourceManager();
    private GameView gameView;
    private BaseGameModule gameModule;
    private long startTime;
    /**
     * Volatile so a change made on another thread is seen at once. startPlay clears it, together
     * with the result bean and the show type, so nothing carries over from the last play.
     */
    private volatile boolean resultReady;
    private Object gameResultBean;
    private int resultShowType;
    /**
     * A single instance is registered for every wanted event type, so the exit can recognise its
     * own registrations by identity. Events are dropped while the player is not playing, and the
     * engine always gets an empty string back.
     */
    private final com.yy.appbase.service.cocosproxy.IGameCallAppFunction proxyEvents = (context, seqId, type, args) -> {
        if (isPlaying()) {
            onReceiveGameEvent(context, seqId, type, args);
        }
        return "";
    };

    public BaseGamePlayer(Environment environment, IGameLifecycle gameLifecycle) {
        super(environment, gameLifecycle);
    }

    // ------------------------------------------------------------------ hooks

    public int preloadGame(GamePlayContext context) {
        // Any non-zero value makes startPlay return it before the playing flag is set, so nothing
        // is created and no exit is needed; 0 lets the start go on.
        return 0;
    }

    /**
     * Starts the game in the created view; subclasses load it and call getGameView().startLoad().
     */
    public void startGame(GamePlayContext context) {
    }

    /** Loads the game in its view, behind the view's loading page. */
    protected void loadInGameView() {
        if (getGameView() != null) {
            // Without a view nothing loads, so no load result arrives through this path.
            getGameView().showLoading();
            getGameView().startLoad();
        }
    }

    public void loadGameFinish(GamePlayContext context, int result) {
    }

    public void playGameStart(GamePlayContext context) {
        if (gameLifecycle != null) {
            gameLifecycle.onPlayGameStart(context);
        }
    }

    public void finishGame(GamePlayContext context, int resultType) {
        if (gameLifecycle != null) {
            gameLifecycle.onPlayGameFinish(context, resultType);
        }
    }

    public void preExitGame(GamePlayContext context) {
    }

    public void onGameExited(GamePlayContext context, int resultType) {
    }

    public void leaveGame() {
        // State 7 is not 1, so setGameState uses exit scene 2, which gives exitGame(7, 7, 2).
        setGameState(7);
    }

    protected void onUserSpeakStatus(UserSpeakStatus status) {
    }

    /**
     * Engine events the player wants in onReceiveGameEvent.
     */
    public CocosProxyType[] getProxyEvents() {
        // Used both to register at start and to unregister at exit, so it must name the same types
        // both times; the default registers nothing.
        return new CocosProxyType[0];
    }

    public void onReceiveGameEvent(String gameId, long uid, int event, Vector<String> data) {
    }

    /**
     * The JS handler module of this game, bound to the game info at start; null for none.
     */
    public BaseGameModule createGameController() {
        return null;
    }

    /**
     * The user ran away; returns the exit scene to use.
     */
    protected int onUserEscape() {
        // notifyUserEscape ignores this value.
        return 2;
    }

    public abstract GameView createGameView();

    // ------------------------------------------------------------------ accessors

    public GameContext getGameContext() {
        return gameContext;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public GameView getGameView() {
        return gameView;
    }

    public GameWindow getGameWindow() {
        // Null unless the view is a BaseGameView whose window is a GameWindow. Also null after an
        // exit, because the view is dropped then.
        if (gameView instanceof BaseGameView) {
            Object w = ((BaseGameView<?>) gameView).getGameWindow();
            if (w instanceof GameWindow) {
                return (GameWindow) w;
            }
        }
        return null;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public GamePlayContext getCurrentPlayContext() {
        // playContext is kept after an exit, so this hides it once playing is false.
        return isPlaying() ? playContext : null;
    }

    public boolean isResultReady() {
        return resultReady;
    }

    public int getResultShowType() {
        return resultShowType;
    }

    // ------------------------------------------------------------------ flow

    @Override
    public int startPlay(GamePlayContext context) {
        if (context == null) {
            // A missing context returns 1 and a running game returns 3; neither case changes any
            // state.
            return 1;
        }
        if (isPlaying()) {
            GameLog.warn("BaseGamePlayer", "a game is running, start refused");
            return 3;
        }
        // Both fields hold the same context, and the result fields go back to their defaults
        // before any hook runs.
        playContext = context;
        gamePlayer = context;
        resultReady = false;
        gameResultBean = null;
        resultShowType = 0;
        startTime = System.currentTimeMillis();
        // playInfo is the same object across plays, so this move closes whatever state the last
        // play left and starts timing init.
        playInfo.changeState(GamePlayInfo.STATE_INIT);
        int preload = preloadGame(context);
        // A refused preload returns here with the context stored but playing still false.
        // getCurrentPlayContext therefore stays null, and a later start is not refused.
        if (preload != 0) {
            return preload;
        }
        // Set before the view exists, so load results and exits that arrive from here on are
        // accepted.
        setPlaying(true);
        if (gameLifecycle != null) {
            gameLifecycle.onPreloadGame(context);
        }
        // A null view is allowed: no window is pushed, the binder is not bound, and the exit skips
        // all view steps.
        gameView = createGameView();
        if (gameView != null) {
            gameView.setLoadListener(this);
            if (gameView instanceof BaseGameView) {
                ((BaseGameView<?>) gameView).bind(getEnvironment(), context, gameLifecycle);
            }
            Object window = gameView.getWindow();
            if (window instanceof AbstractWindow && mWindowMgr != null) {
                mWindowMgr.pushWindow((AbstractWindow) window, true);
            }
        }
        // The app's handlers of the game's calls first, so the game's own module wins where both serve.
        com.yy.game.module.jscallappmodule.GameCallAppBinder calls =
                getServiceManager().getService(com.yy.game.module.jscallappmodule.GameCallAppBinder.class);
        if (calls != null && gameView != null) {
            calls.bindPlayer(gameView.getWindow(), context);
        }
        // A failure in the factory or in bindGameInfo is only logged. The game goes on, possibly
        // with a module that was created but not bound.
        try {
            gameModule = createGameController();
            if (gameModule != null && context.getGameInfo() != null) {
                gameModule.bindGameInfo(context.getGameInfo());
            }
        } catch (Exception e) {
            MLog.error("BaseGamePlayer", e);
        }
        // The engine events the player asked for reach onReceiveGameEvent (context, seqId, event, args).
        ICocosProxyService proxy = getGameContext().getCocosProxy();
        if (proxy != null) {
            // Every wanted type gets the same proxyEvents function.
            for (CocosProxyType type : getProxyEvents()) {
                proxy.addGameCallAppFunction(type, proxyEvents);
            }
        }
        // A game that comes with its match (a PK context) is in match mode.
        roomInfo.getExt().setMatchMode(context instanceof com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext ? 1 : 0);
        // startGame runs in the loading state, and 0 is returned whatever it does; the load
        // outcome arrives later through onGameViewLoaded.
        playInfo.changeState(GamePlayInfo.STATE_LOADING);
        startGame(context);
        return 0;
    }

    @Override
    public void onGameViewLoaded(int resultCode) {
        GamePlayContext context = playContext;
        // A load result that arrives after an exit, or before any start, is dropped.
        if (!isPlaying() || context == null) {
            return;
        }
        playInfo.setResultCode(resultCode);
        loadGameFinish(context, resultCode);
        if (gameLifecycle != null) {
            Object window = gameView != null ? gameView.getWindow() : null;
            gameLifecycle.onLoadGameFinish(context, resultCode, window instanceof DefaultWindow ? (DefaultWindow) window : null);
        }
        // Only code 0 moves the state to running. Any other code is recorded and reported but
        // leaves the state at loading until something exits the game. Playing is checked again so
        // a game that stopped during the hooks above does not start.
        if (resultCode == 0 && isPlaying()) {
            playInfo.changeState(GamePlayInfo.STATE_RUNNING);
            playGameStart(context);
        }
    }

    /**
     * Hook chain start of a started game: tells the lifecycle.
     */
    protected void notifyPlayStart() {
    }

    /**
     * Sets the game state; a state ends the game with that code (1 finished, 7 left, 8/16 load
     * failed, 1002 user exit...).
     */
    public void setGameState(int state) {
        // State 1 gets exit scene 1 and any other state gets 2; the state serves as both exit code
        // and exit type. For example, setGameState(1002) runs exitGame(1002, 1002, 2).
        setGameState(state, state == 1 ? 1 : 2);
    }

    public void setGameState(int state, int exitScene) {
        exitGame(state, state, exitScene);
    }

    @Override
    public void exitGame(int exitCode, int exitScene) {
        // Here the exit type is the same as the exit code.
        exitGame(exitCode, exitCode, exitScene);
    }

    /**
     * Ends the game on the main thread: preExitGame, window popped, onGameExited, lifecycle.
     */
    public void exitGame(final int exitCode, final int exitType, final int exitScene) {
        // Hands the exit to the main thread, where the playing check in doExit lets only the first
        // of several queued exits act.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                doExit(exitCode, exitType, exitScene);
            }
        });
    }

    private void doExit(int exitCode, int exitType, int exitScene) {
        GamePlayContext context = playContext;
        // Only the first exit of a play passes this check; later exits, and exits before any
        // start, return here.
        if (!isPlaying() || context == null) {
            return;
        }
        // Cleared first so engine events and load results that arrive during the teardown below
        // are dropped.
        setPlaying(false);
        GameLog.info("BaseGamePlayer", "exit game code:%d type:%d scene:%d", exitCode, exitType, exitScene);
        // Recorded before the hooks run, so they can read it.
        playInfo.setResultCode(exitCode);
        // The pre-exit hooks run while the window is still pushed.
        preExitGame(context);
        if (gameLifecycle != null) {
            gameLifecycle.onPreGameExit(context);
        }
        Object window = gameView != null ? gameView.getWindow() : null;
        if (window instanceof AbstractWindow && mWindowMgr != null) {
            mWindowMgr.popWindow(false, (AbstractWindow) window);
        }
        // The state moves before onGameExited, which closes the loading or running duration now.
        playInfo.changeState(GamePlayInfo.STATE_EXITED);
        // Subclasses get the exit type here, while the lifecycle below gets the exit code.
        onGameExited(context, exitType);
        if (gameView instanceof BaseGameView) {
            ((BaseGameView<?>) gameView).reportExit(exitCode, exitScene, playInfo);
        }
        if (gameView != null) {
            // The engine exits with the game (the view ignores a second exit).
            gameView.onGameExited();
        }
        if (gameLifecycle != null) {
            gameLifecycle.onGameExited(context, exitCode);
        }
        ICocosProxyService proxy = getGameContext().getCocosProxy();
        // Registrations are removed only through CocosProxyService, and only those whose function
        // is still this player's. A function another player has since registered for the same type
        // stays in place.
        if (proxy instanceof com.yy.game.cocos2d.CocosProxyService) {
            for (CocosProxyType type : getProxyEvents()) {
                if (((com.yy.game.cocos2d.CocosProxyService) proxy).getGameCallAppFunction(type) == proxyEvents) {
                    proxy.removeGameCallAppFunction(type);
                }
            }
        }
        if (gameModule != null) {
            // The module is destroyed and dropped so the next start creates a fresh one.
            gameModule.destroy2();
            gameModule = null;
        }
        com.yy.game.module.jscallappmodule.GameCallAppBinder calls =
                getServiceManager().getService(com.yy.game.module.jscallappmodule.GameCallAppBinder.class);
        if (calls != null) {
            calls.unbindPlayer(context);
        }
        // Only the view is dropped; playContext stays, hidden by getCurrentPlayContext.
        gameView = null;
    }

    // ------------------------------------------------------------------ result

    /**
     * The game sent its result: remembered until the game exits.
     */
    public void notifyResultReady() {
        // Only sets a flag; it does not end the game.
        resultReady = true;
    }

    public void dispatchGameResult(Object resultBean) {
        // Kept until the next startPlay replaces it with null.
        gameResultBean = resultBean;
        GameLog.info("BaseGamePlayer", "game result: %s", String.valueOf(resultBean));
    }

    public Object getGameResultBean() {
        return gameResultBean;
    }

    /**
     * Finishes a game that has a result.
     */
    public void handleGameResult() {
        GamePlayContext context = playContext;
        // finishGame runs for any context ever set, even after an exit. The exit itself happens
        // only while playing, where setGameState(1) gives exitGame(1, 1, 1).
        if (context == null) {
            return;
        }
        finishGame(context, 1);
        if (isPlaying()) {
            setGameState(1);
        }
    }

    /**
     * Result page style to show once the game exits (e.g. 11 = in-channel result).
     */
    public void showResult(int type) {
        // Only stored here; startPlay resets it to 0.
        resultShowType = type;
    }

    /**
     * No speaking state is sent to a game that is not running.
     */
    public boolean shouldSkipSpeakNotify() {
        // True before the first start and after every exit.
        return playContext == null || !isPlaying();
    }

    @Override
    public void onWindowShown(AbstractWindow window) {
        // Forwarded only to a BaseGameView; with no view, before a start or after an exit, nothing
        // is told.
        super.onWindowShown(window);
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
