/*
 * Game module that builds one window-based player and hands the same player back on every later
 * call. The player shows the game in a GameWindow wrapped in a WindowGameView. It exits with fixed
 * codes when the load fails or an exit is requested. It finds its room bridge by checking whether
 * the play context's ext object is a RoomGameBridge.
 */
package com.yy.game.gamemodule.componentgame;

import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.game.gamemodule.base.WindowGamePlayer;
import com.yy.game.gamemodule.base.gameview.IGameView;
import com.yy.game.gamemodule.base.gameview.WindowGameView;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.game.module.jscallappmodule.handlers.roomhandlers.PlayerCallback;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

/**
 * Module of mode 8, the component game (a game embedded as a component of another page). It plays joined games in a game window; it has no match handler
 * and no selector.
 */
public class ComponentGameController extends GameModuleBase {

    public ComponentGameController(Environment environment, int gameMode) {
        super(environment, gameMode);
    }

    @Override
    public synchronized GamePlayer createGamePlayer(IGameLifecycle lifecycle) {
        // The synchronized method and this check make repeated or concurrent calls share one
        // player. The lifecycle passed on any later call is ignored.
        if (gamePlayer != null) {
            return gamePlayer;
        }
        gamePlayer = new Player(getEnvironment(), lifecycle, gameMode);
        return gamePlayer;
    }

    /** The player of a game embedded in a room: the room that started it hands its bridge. */
    static class Player extends WindowGamePlayer implements PlayerCallback {
        Player(Environment environment, IGameLifecycle lifecycle, int viewType) {
            super(environment, lifecycle);
            // The module's gameMode is stored as the view type that createView later hands to
            // WindowGameView.
            this.viewType = viewType;
        }

        @Override
        public void onLoadGameFinish(com.yy.hiyo.game.service.bean.GamePlayContext context, int result) {
            // Only result 0 tells the view that the game loaded; it does nothing if there is no
            // view yet. Any other result exits with 1006, 2.
            if (result == 0) {
                if (getGameView() != null) {
                    getGameView().onGameLoaded();
                }
            } else {
                exitGame(1006, 2);
            }
        }

        @Override
        protected void requestExit() {
            exitGame(1002, 2);
        }

        @Override
        public RoomGameBridge getRoomGameBridge() {
            // A room starts its game with its bridge as the play context's ext; other games have none.
            Object room = gamePlayContext != null ? gamePlayContext.getExt() : null;
            return room instanceof RoomGameBridge ? (RoomGameBridge) room : null;
        }

        @Override
        public IGameView createView() {
            // gamePlayContext must be set before the view is created. A missing game info gives a
            // normal window rather than full screen.
            boolean fullScreen = gamePlayContext.getGameInfo() != null && gamePlayContext.getGameInfo().isSupportFullScreen();
            com.yy.game.module.gameroom.ui.GameWindow window = new com.yy.game.module.gameroom.ui.GameWindow(mContext, this,
                    com.yy.framework.core.ui.AbstractWindow.WindowLayerType.USE_ALL_LAYER, new GameWindowConfig(fullScreen));
            return new WindowGameView(window, viewType);
        }
    }
}
