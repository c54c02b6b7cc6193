/*
 * Every step carries the GamePlayContext of the game it concerns, so one listener can follow
 * several games. The codes passed with load finish, play finish and exit come from the player.
 */
package com.yy.hiyo.game.service.protocol;

import com.yy.framework.core.ui.DefaultWindow;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * The steps of one game's life, told by its player: preload, load finished (with the game window),
 * play start/finish, about to exit, exited.
 */
public interface IGameLifecycle {
    void onPreloadGame(GamePlayContext context);

    void onLoadGameFinish(GamePlayContext context, int resultCode, DefaultWindow window);

    void onPlayGameStart(GamePlayContext context);

    void onPlayGameFinish(GamePlayContext context, int resultCode);

    void onPreGameExit(GamePlayContext context);

    void onGameExited(GamePlayContext context, int exitCode);
}
