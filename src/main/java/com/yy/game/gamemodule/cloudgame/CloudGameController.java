/*
 * Plays a game in a full-layer game window through the engine. createGamePlayer builds one Player
 * per module and returns that same player on later calls. The Player makes a WebGameView over a
 * room window with a video loading page and a background image. It shows the game once it has
 * loaded and exits on a failed load. On back it exits at once, with no confirm.
 */
package com.yy.game.gamemodule.cloudgame;

import android.content.Context;

import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.framework.core.Environment;
import com.yy.game.GameResources;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.game.gamemodule.base.WindowGamePlayer;
import com.yy.game.gamemodule.base.gameview.IGameView;
import com.yy.game.gamemodule.webgame.BgImageLoadCallback;
import com.yy.game.gamemodule.webgame.WebGameView;
import com.yy.game.module.gameroom.ui.GameLoadingPage;
import com.yy.game.module.gameroom.ui.GameLoadingPageFactory;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

/**
 * Module of mode 11, the cloud game (the game streams from a server as video). It plays joined games in a game window; it has no match handler
 * and no selector.
 */
public class CloudGameController extends GameModuleBase {

    public CloudGameController(Environment environment, int gameMode) {
        super(environment, gameMode);
    }

    @Override
    public synchronized GamePlayer createGamePlayer(IGameLifecycle lifecycle) {
        // Later calls return the first player, built with the first lifecycle, so the lifecycle
        // passed then is not used; synchronized so that concurrent callers get the same player.
        if (gamePlayer != null) {
            return gamePlayer;
        }
        gamePlayer = new Player(getEnvironment(), lifecycle, gameMode);
        return gamePlayer;
    }

    static class Player extends WindowGamePlayer {
        Player(Environment environment, IGameLifecycle lifecycle, int viewType) {
            super(environment, lifecycle);
            // The module's game mode becomes the view type handed to the WebGameView.
            this.viewType = viewType;
        }

        @Override
        public void onLoadGameFinish(com.yy.hiyo.game.service.bean.GamePlayContext context, int result) {
            // On 0 the view hides its loading page and tells the window the game started; any
            // failure exits with code 1006 and scene 2, which runs the full exit path of
            // WindowGamePlayer.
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
            // No confirm dialog: back exits at once with code 1002 and scene 2, the same pair that
            // closeGame(2) uses.
            exitGame(1002, 2);
        }

        @Override
        public IGameView createView() {
            // startPlay sets gamePlayContext before createView runs, so it is not null here;
            // missing game info means not full screen.
            boolean fullScreen = gamePlayContext.getGameInfo() != null && gamePlayContext.getGameInfo().isSupportFullScreen();
            // The stream plays from the game's url over the cloud background, with the video loading page.
            com.yy.game.module.gameroom.ui.GameWindow window = new com.yy.game.module.gameroom.ui.GameWindow(mContext, this,
                    com.yy.framework.core.ui.AbstractWindow.WindowLayerType.USE_ALL_LAYER, new GameWindowConfig(fullScreen)) {
                @Override
                protected GameLoadingPage createLoadingPage(Context context) {
                    return GameLoadingPageFactory.INSTANCE.createLoadingPage(GameLoadingPageFactory.LoadingType.VIDEO, context);
                }

                @Override
                public void loadGameImage(RecycleImageView imgView) {
                    // The background file path comes from the dynamic resource loader and is
                    // handed to BgImageLoadCallback together with the image view.
                    DyResLoader.getResFilePath(GameResources.cloudBgPng, new BgImageLoadCallback(imgView));
                }
            };
            return new WebGameView(window, viewType);
        }
    }
}
