package com.yy.game.gamemodule.pkgame;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.gamemodule.BaseGameModule;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.base.BaseGamePlayer;
import com.yy.game.gamemodule.base.gameview.DefaultGameView;
import com.yy.game.gamemodule.base.gameview.GameView;
import com.yy.game.module.gameroom.barrageview.BarrageView;
import com.yy.game.module.gameroom.expressionbar.ExpressionBar;
import com.yy.game.module.gameroom.topbar.TopBarController;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Player of a 1v1 / co-op PK game (modes 1 and 5): the game window with top bar, emoji bar and
 * barrage (PkGameUiProvider); the exit asks for confirmation (ExitDialogCallback) and, without
 * a result yet, tells the game the user left and ends after exitDelay.
 */
public class PkGamePlayer extends BaseGamePlayer implements PkGameHost.Game {

    /**
     * Time the game gets to answer an exit before the player ends it.
     */
    static long exitDelay = 3000L;

    TopBarController topBarController;
    ExpressionBar expressionBar;
    BarrageView barrageView;
    ExpressionBar.SelectListener emojiListener;
    boolean emojiHonorReported;

    final ExitHandler exitHandler = new ExitHandler();
    final Runnable exitTimeoutTask = new Runnable() {
        @Override
        public void run() {
            setGameState(1002, 2);
        }
    };
    private final PkGameUiProvider uiProvider = new PkGameUiProvider(this);
    private final GameSession gameSession = new GameSession();

    public PkGamePlayer(Environment environment, IGameLifecycle gameLifecycle) {
        super(environment, gameLifecycle);
    }

    /**
     * Counts exit requests, so a second confirm while waiting does not post twice.
     */
    class ExitHandler {
        int requests;

        void onExitRequested() {
            requests++;
            YYTaskExecutor.removeRunnableFromMainThread(exitTimeoutTask);
        }
    }

    /**
     * Sends exit notices to the game engine.
     */
    class ExitSender {
        void sendExit(String roomId, String type) {
            ICocosProxyService proxy = getGameContext().getCocosProxy();
            if (proxy == null) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("roomId", roomId == null ? "" : roomId);
            proxy.appCallGameWithType(type, params, 0);
        }
    }

    class SessionService {
        private final ExitSender exitSender = new ExitSender();

        ExitSender getExitSender() {
            return exitSender;
        }
    }

    class GameSession {
        private final SessionService sessionService = new SessionService();

        SessionService getSessionService() {
            return sessionService;
        }
    }

    GameSession getGameSession() {
        return gameSession;
    }

    GameInfo getCurrentGame() {
        return playContext != null ? playContext.getGameInfo() : null;
    }

    /**
     * The exit confirm dialog, if shown.
     */
    android.app.Dialog getGameDialog() {
        return exitDialog;
    }

    private android.app.Dialog exitDialog;

    static void handleMicClicked(PkGamePlayer owner) {
        GameLog.info("pkGame", "mic clicked");
    }

    void onBackClicked() {
        if (getGameWindow() != null) {
            getGameWindow().showConfirmDialog("Exit the game?", "Yes", "No", new ExitDialogCallback(this));
        } else {
            setGameState(1004, 2);
        }
    }

    void onUserClicked(long uid) {
        GameLog.info("pkGame", "user clicked %d", uid);
    }

    @Override
    public void startGame(GamePlayContext context) {
        super.startGame(context);
        if (getGameView() != null) {
            getGameView().showLoading();
            getGameView().startLoad();
        }
    }

    @Override
    public void startGame() {
        handleGameResult();
    }

    @Override
    public void exitGame(int exitCode) {
        setGameState(exitCode);
    }

    @Override
    public void loadGameFinish(GamePlayContext context, int result) {
        if (result == 0 && getGameView() != null) {
            getGameView().onLoadFinished();
        } else if (result != 0) {
            setGameState(8);
        }
    }

    @Override
    public void onGameExited(GamePlayContext context, int resultType) {
        super.onGameExited(context, resultType);
        YYTaskExecutor.removeRunnableFromMainThread(exitTimeoutTask);
        if (getGameView() != null) {
            getGameView().onGameExit();
        }
    }

    @Override
    public BaseGameModule createGameController() {
        ICocosProxyService proxy = getGameContext().getCocosProxy();
        return proxy == null ? null : new SupportModule(this, proxy);
    }

    PkGameUiProvider getUiProvider() {
        return uiProvider;
    }

    @Override
    public GameView createGameView() {
        boolean fullScreen = playContext.getGameInfo() != null && playContext.getGameInfo().isSupportFullScreen();
        GameWindow window = new GameWindow(mContext, this, AbstractWindow.WindowLayerType.USE_ALL_LAYER, new GameWindowConfig(fullScreen));
        return new DefaultGameView(window, layerType);
    }

    /**
     * The PK game's JS handler module with no player-specific callbacks of its own.
     */
    private static class SupportModule extends com.yy.game.gamemodule.SupportHandlerGameModule {
        SupportModule(PkGamePlayer player, ICocosProxyService proxy) {
            super(player.getEnvironment(), proxy, null);
        }
    }
}
