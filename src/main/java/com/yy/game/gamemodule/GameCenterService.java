/*
 * Serves as the single entry point for starting, matching, restarting and leaving games. It routes
 * each request to a controller from GameControllerManager: module controllers by game mode for
 * matches, select pages and team matches, and play controllers by context for joins and restarts.
 * As the manager's LifecycleProvider, it hands every controller the same dispatchers, which fan
 * each game or match step out to the registered lifecycles. The game dispatcher also drops a
 * context's play controller when that game exits. State queries scan the play controllers and then
 * the module controllers. Leaving or restarting cancels matches and exits any running player with
 * a fixed exit code and scene.
 */
package com.yy.game.gamemodule;

import com.yy.game.gamemodule.simplegame.indie.InvalidIndieGameInvite;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.game.gamemodule.base.TeamMatchHandler;
import com.yy.game.gamemodule.gameplayer.GamePlayerController;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameSelectContext;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.callback.ILeaveGameCallback;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.game.service.protocol.ITeamMatchLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game center. It owns the GameController (global lifecycle side effects and invite events)
 * and the GameControllerManager, whose controllers it drives: a match, a select page or a team
 * match goes to the mode's module controller, a joined game to the play controller of its
 * context. Every controller is given this center's dispatchers, so each step of a game or a
 * match reaches every registered lifecycle.
 */
public class GameCenterService implements IGameCenterService, GameControllerManager.LifecycleProvider {

    private static final String TAG = "GameCenterService";
    /** Exit code and scene of a game left through the center (as the back key). */
    private static final int EXIT_LEAVE = 1004;
    private static final int SCENE_LEAVE = 2;

    /**
     * Passed to the manager whenever a controller has to be created.
     */
    private final Environment environment;
    /**
     * Copy-on-write lists, so listeners may register or unregister while a dispatch is iterating.
     */
    private final List<IGameLifecycle> gameLifecycles = new CopyOnWriteArrayList<>();
    private final List<IMatchGameLifecycle> matchLifecycles = new CopyOnWriteArrayList<>();
    private final List<InvalidIndieGameInvite> invalidIndieInvites = new CopyOnWriteArrayList<>();
    private final GameControllerManager controllerManager;
    private final GameController gameController;
    /**
     * The caller's callback for the match in progress; only one is held. A second matchGame
     * replaces it, and the earlier caller hears nothing further.
     */
    private volatile IMatchGameLifecycle pendingMatchCallback;
    /**
     * Read and written only inside the synchronized registerInviteListener.
     */
    private boolean inviteListenerRegistered;

    /**
     * Each listener call is wrapped, so a RuntimeException from one listener is logged and the
     * others are still called.
     */
    private final IGameLifecycle gameDispatcher = new IGameLifecycle() {
        @Override
        public void onPreloadGame(GamePlayContext context) {
            for (IGameLifecycle l : gameLifecycles) {
                try {
                    l.onPreloadGame(context);
                } catch (RuntimeException e) {
                    MLog.error(TAG, e);
                }
            }
        }

        @Override
        public void onLoadGameFinish(GamePlayContext context, int resultCode, DefaultWindow window) {
            for (IGameLifecycle l : gameLifecycles) {
                try {
                    l.onLoadGameFinish(context, resultCode, window);
                } catch (RuntimeException e) {
                    MLog.error(TAG, e);
                }
            }
        }

        @Override
        public void onPlayGameStart(GamePlayContext context) {
            for (IGameLifecycle l : gameLifecycles) {
                try {
                    l.onPlayGameStart(context);
                } catch (RuntimeException e) {
                    MLog.error(TAG, e);
                }
            }
        }

        @Override
        public void onPlayGameFinish(GamePlayContext context, int resultCode) {
            for (IGameLifecycle l : gameLifecycles) {
                try {
                    l.onPlayGameFinish(context, resultCode);
                } catch (RuntimeException e) {
                    MLog.error(TAG, e);
                }
            }
        }

        @Override
        public void onPreGameExit(GamePlayContext context) {
            for (IGameLifecycle l : gameLifecycles) {
                try {
                    l.onPreGameExit(context);
                } catch (RuntimeException e) {
                    MLog.error(TAG, e);
                }
            }
        }

        @Override
        public void onGameExited(GamePlayContext context, int exitCode) {
            // The context's play controller is done with it.
            if (context != null) {
                // The play controller is removed before the listeners are called. A listener that
                // queries the center from onGameExited therefore no longer reaches this context
                // through its play controller.
                controllerManager.removePlayController(context);
            }
            for (IGameLifecycle l : gameLifecycles) {
                try {
                    l.onGameExited(context, exitCode);
                } catch (RuntimeException e) {
                    MLog.error(TAG, e);
                }
            }
        }
    };

    /** Tells the registered match lifecycles and the caller's callback of the running match. */
    private final IMatchGameLifecycle matchDispatcher = new IMatchGameLifecycle() {
        // Unlike the game dispatcher, these loops catch nothing, so an exception from one listener
        // skips the rest and reaches whoever dispatched.
        @Override
        public void onMatchStart(GameInfo gameInfo, GameMatchContext context) {
            // A start does not end the match, so the pending callback is kept.
            for (IMatchGameLifecycle l : matchTargets(false)) {
                l.onMatchStart(gameInfo, context);
            }
        }

        @Override
        public void onMatchSuccess(GameInfo gameInfo, GameMatchContext context, int resultCode) {
            // A success, including a refusal with a non-zero code, ends the match and releases the
            // pending callback.
            for (IMatchGameLifecycle l : matchTargets(true)) {
                l.onMatchSuccess(gameInfo, context, resultCode);
            }
        }

        @Override
        public void onMatchCancel(GameInfo gameInfo, GameMatchContext context) {
            for (IMatchGameLifecycle l : matchTargets(true)) {
                l.onMatchCancel(gameInfo, context);
            }
        }
    };

    /** No team-match listener registers with the center; the team module reports to nobody. */
    private final ITeamMatchLifecycle teamMatchDispatcher = new ITeamMatchLifecycle() {
    };

    public GameCenterService(Environment environment) {
        this.environment = environment;
        // Field initializers run before the constructor body, so the dispatchers already exist
        // when the manager receives this as its provider.
        this.controllerManager = new GameControllerManager(this);
        // Registers its own lifecycle (play records, audio mode, stats, exit handling) here.
        this.gameController = new GameController(environment, this);
    }

    public GameController getGameController() {
        return gameController;
    }

    public GameControllerManager getControllerManager() {
        return controllerManager;
    }

    /**
     * Registers the GameController's invite-timeout listener once, as soon as the invite service
     * is there; returns whether it is registered.
     */
    public synchronized boolean registerInviteListener() {
        // Returns false until the service manager and the invite service both exist, so callers
        // may keep calling until it returns true. Once registered, later calls return true without
        // registering again.
        if (inviteListenerRegistered) {
            return true;
        }
        if (gameController.getServiceManager() == null
                || gameController.getServiceManager().getService(IGameInviteService.class) == null) {
            return false;
        }
        gameController.registerInviteListener();
        inviteListenerRegistered = true;
        return true;
    }

    // ------------------------------------------------------------ LifecycleProvider

    @Override
    public IMatchGameLifecycle getMatchLifecycle() {
        // Every controller gets this same dispatcher, so a match step reported by any module
        // reaches all registered match lifecycles.
        return matchDispatcher;
    }

    @Override
    public ITeamMatchLifecycle getTeamMatchLifecycle() {
        return teamMatchDispatcher;
    }

    @Override
    public IGameLifecycle getGameLifecycle() {
        return gameDispatcher;
    }

    // ------------------------------------------------------------ lifecycles

    @Override
    public void registerGameLifecycle(IGameLifecycle lifecycle) {
        // Null and duplicate lifecycles are ignored, so each lifecycle hears each step once.
        if (lifecycle != null && !gameLifecycles.contains(lifecycle)) {
            gameLifecycles.add(lifecycle);
        }
    }

    @Override
    public void unRegisterGameLifecycle(IGameLifecycle lifecycle) {
        gameLifecycles.remove(lifecycle);
    }

    @Override
    public void registerMatchLifecycle(IMatchGameLifecycle lifecycle) {
        if (lifecycle != null && !matchLifecycles.contains(lifecycle)) {
            matchLifecycles.add(lifecycle);
        }
    }

    @Override
    public void unRegisterMatchLifecycle(IMatchGameLifecycle lifecycle) {
        matchLifecycles.remove(lifecycle);
    }

    /** The match listeners; an answer or a cancel ends the caller's callback. */
    private List<IMatchGameLifecycle> matchTargets(boolean matchEnded) {
        // Registered listeners come first and the caller's callback last. With matchEnded, the
        // callback is cleared, so it receives exactly one success or cancel. For example, start,
        // success, success reaches it twice and then once.
        List<IMatchGameLifecycle> targets = new ArrayList<>(matchLifecycles);
        IMatchGameLifecycle callback = pendingMatchCallback;
        if (callback != null) {
            targets.add(callback);
            if (matchEnded) {
                pendingMatchCallback = null;
            }
        }
        return targets;
    }

    // ------------------------------------------------------------ state

    private List<GameModuleBase> allControllers() {
        // Play controllers come before module controllers. Because getCurPlayingGameContext
        // returns the first non-null context, a play controller's context wins over a module's.
        List<GameModuleBase> all = new ArrayList<>(controllerManager.getAllPlayControllers());
        all.addAll(controllerManager.getAllModuleControllers());
        return all;
    }

    @Override
    public boolean isPlaying() {
        for (GameModuleBase c : allControllers()) {
            if (c.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isMatching() {
        // Only module controllers are asked, because matches run in the mode controllers.
        for (GameModuleBase c : controllerManager.getAllModuleControllers()) {
            if (c.isMatching()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isTeamMatching() {
        for (GameModuleBase c : controllerManager.getAllModuleControllers()) {
            if (c.isTeamMatching()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public GamePlayContext getCurPlayingGameContext() {
        for (GameModuleBase c : allControllers()) {
            GamePlayContext context = c.getCurrentPlayContext();
            if (context != null) {
                return context;
            }
        }
        return null;
    }

    @Override
    public GameInfo getCurPlayingGame() {
        GamePlayContext context = getCurPlayingGameContext();
        return context != null ? context.getGameInfo() : null;
    }

    // ------------------------------------------------------------ play

    private GameModuleBase moduleOf(GameInfo gameInfo) {
        if (gameInfo == null) {
            return null;
        }
        // The module is chosen by the game's mode; null game info gives null.
        return controllerManager.getModuleController(gameInfo.getGameMode(), environment);
    }

    private GameModuleBase playControllerOf(GamePlayContext context) {
        // The controller is looked up by context, and the manager may create it. A
        // GamePlayerController is given the manager on every lookup.
        GameModuleBase controller = controllerManager.getPlayController(context, environment);
        if (controller instanceof GamePlayerController) {
            ((GamePlayerController) controller).setControllerManager(controllerManager);
        }
        return controller;
    }

    @Override
    public int joinGame(GameInfo gameInfo, GamePlayContext context) {
        // Returns 1 when the context is missing. Otherwise it returns whatever the play controller
        // returns, with 0 meaning accepted.
        if (context == null) {
            return 1;
        }
        // Whichever side lacks game info gets it from the other. When both have one, the context
        // keeps its own, and the argument is what the controller receives.
        if (gameInfo == null) {
            gameInfo = context.getGameInfo();
        } else if (context.getGameInfo() == null) {
            context.setGameInfo(gameInfo);
        }
        if (gameInfo == null) {
            MLog.error(TAG, "joinGame without game info");
            return 1;
        }
        GameModuleBase controller = playControllerOf(context);
        int result = controller != null ? controller.joinGame(gameInfo, context) : 1;
        // A refused join removes the play controller it created or found, so no idle controller
        // stays behind for this context.
        if (result != 0) {
            controllerManager.removePlayController(context);
            GameLog.warn(TAG, "join %s mode %d refused: %d", gameInfo.getGid(), gameInfo.getGameMode(), result);
        }
        return result;
    }

    @Override
    public void matchGame(GameInfo gameInfo, GameMatchContext context, IMatchGameLifecycle callback) {
        GameModuleBase module = moduleOf(gameInfo);
        // Without a module for the mode, only the caller's callback hears a success with code 1.
        // The registered match lifecycles hear nothing, and any pending callback stays.
        if (module == null) {
            if (callback != null) {
                callback.onMatchSuccess(gameInfo, context, 1);
            }
            return;
        }
        // Set before onMatchStart, so the caller's callback hears the start as well.
        pendingMatchCallback = callback;
        matchDispatcher.onMatchStart(gameInfo, context);
        int result = module.matchGame(gameInfo, context);
        // A non-zero result is reported as a success with that code, which ends the match and
        // clears the callback. With 0, the callback stays pending until the match dispatcher
        // reports a success or cancel.
        if (result != 0) {
            matchDispatcher.onMatchSuccess(gameInfo, context, result);
        }
    }

    @Override
    public void teamMatchGame(GameInfo gameInfo, GameTeamMatchContext context) {
        if (context == null) {
            return;
        }
        // The argument fills the context only when the context has no game of its own; the module
        // is then chosen by the context's game.
        if (context.getGameInfo() == null) {
            context.setGameInfo(gameInfo);
        }
        GameModuleBase module = moduleOf(context.getGameInfo());
        if (module == null) {
            return;
        }
        // A context with its room is a matched team: its game is joined; otherwise the team
        // window opens.
        if (context.getRoomId() != null && !context.getRoomId().isEmpty()
                && context.getUrl() != null && !context.getUrl().isEmpty()) {
            module.joinTeamMatch(context);
            return;
        }
        TeamMatchHandler handler = module.resolveTeamMatchHandler();
        // A mode without a handler, or a handler that declines, only logs; the caller is not told.
        if (handler == null || !handler.startTeamMatch(context)) {
            GameLog.warn(TAG, "team match of mode %d not started", module.getGameMode());
        }
    }

    @Override
    public void toSelectPage(GameSelectContext context, int gameMode) {
        // An unknown mode has no module and is ignored without a log.
        GameModuleBase module = controllerManager.getModuleController(gameMode, environment);
        if (module != null) {
            module.toSelectPage(context);
        }
    }

    /**
     * Plays the context again: a game still running is left first (its exit may be posted to
     * the main thread), then the context joins on the main thread after it.
     */
    @Override
    public void restartGame(final GameInfo gameInfo, final GamePlayContext context) {
        if (context == null) {
            return;
        }
        if (gameInfo != null) {
            context.setGameInfo(gameInfo);
        }
        // The exit is requested before the join is posted, so any exit the player posts to the
        // main thread runs before the restart.
        exitRunningGames();
        com.yy.base.taskexecutor.YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameModuleBase controller = playControllerOf(context);
                // A missing controller or a non-zero result removes the play controller, as a
                // refused join does.
                if (controller == null || controller.restartGame(context) != 0) {
                    controllerManager.removePlayController(context);
                }
            }
        });
    }

    @Override
    public void leaveCurrentGame(ILeaveGameCallback callback) {
        boolean left = false;
        for (GameModuleBase c : controllerManager.getAllModuleControllers()) {
            // Every matching module is cancelled, not just the first.
            if (c.isMatching()) {
                c.cancelMatch();
                left = true;
            }
        }
        GameInfo playing = getCurPlayingGame();
        if (playing != null) {
            // The mode's own leave first (some modes exit their player there), then any player
            // still running is exited as by the back key.
            GameModuleBase module = moduleOf(playing);
            if (module != null) {
                // The same callback is also handed to the mode's leave before this method reports
                // on it below.
                module.leaveCurrentGame(callback);
            }
            exitRunningGames();
            left = true;
        }
        if (callback != null) {
            // left is true if a match was cancelled or a game was playing, false if nothing was
            // running.
            callback.onLeaveGame(left);
        }
    }

    /**
     * Leaves every running player with exit code 1004 and scene 2, as the back key does.
     */
    private void exitRunningGames() {
        List<GamePlayer> players = new ArrayList<>();
        for (GameModuleBase c : allControllers()) {
            GamePlayer player = c.getCurrentPlayer();
            // A player shared by a play controller and a module controller is collected once, so
            // it is exited once.
            if (player != null && player.isPlaying() && !players.contains(player)) {
                players.add(player);
            }
        }
        // Exits run after the scan, so controllers changed by an exit do not disturb the
        // collection.
        for (GamePlayer player : players) {
            player.exitGame(EXIT_LEAVE, SCENE_LEAVE);
        }
    }

    /**
     * Starts a game the way its mode starts one: PK modes match, same-screen and single games
     * open their select page, team games open the team window, the others join directly.
     */
    @Override
    public void startJoinGameFlow(GameInfo gameInfo, GameContextDef.JoinFrom from, Map<String, Object> params) {
        if (gameInfo == null) {
            return;
        }
        int mode = gameInfo.getGameMode();
        // Modes 1, 5 and 7 match with no caller callback, so only the registered match lifecycles
        // hear the result.
        if (mode == 1 || mode == 5 || mode == 7) {
            GameMatchContext context = new GameMatchContext(from);
            addParams(context, params);
            matchGame(gameInfo, context, null);
        } else if (mode == 2 || mode == 3) {
            GameSelectContext context = new GameSelectContext(from);
            context.setGameId(gameInfo.getGid());
            addParams(context, params);
            toSelectPage(context, mode);
        } else if (mode == 4) {
            GameTeamMatchContext context = new GameTeamMatchContext(from);
            context.setGameInfo(gameInfo);
            addParams(context, params);
            teamMatchGame(gameInfo, context);
        } else {
            // Every other mode, including unknown ones, joins directly with a fresh play context.
            GamePlayContext context = new GamePlayContext(from);
            context.setGameInfo(gameInfo);
            addParams(context, params);
            joinGame(gameInfo, context);
        }
    }

    private static void addParams(com.yy.hiyo.game.service.bean.AbstractGameContext context, Map<String, Object> params) {
        // Null params add nothing; otherwise every entry becomes an extend value of the context.
        if (params != null) {
            context.addAllExtendValue(params);
        }
    }

    @Override
    public void appendInvalidIndieGameInvite(InvalidIndieGameInvite invite) {
        // Null invites are ignored; the rest are kept in arrival order.
        if (invite != null) {
            invalidIndieInvites.add(invite);
        }
    }
}
