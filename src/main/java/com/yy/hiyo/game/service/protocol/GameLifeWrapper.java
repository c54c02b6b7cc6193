/*
 * An IGameLifecycle adapter whose every step does nothing. A class that needs only one step, such
 * as play finish, can extend it and override that one method instead of implementing all six.
 */
package com.yy.hiyo.game.service.protocol;

import com.yy.framework.core.ui.DefaultWindow;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * An IGameLifecycle that ignores every step; subclasses override the steps they need.
 */
public class GameLifeWrapper implements IGameLifecycle {
    @Override
    public void onPreloadGame(GamePlayContext context) {
    }

    @Override
    public void onLoadGameFinish(GamePlayContext context, int resultCode, DefaultWindow window) {
    }

    @Override
    public void onPlayGameStart(GamePlayContext context) {
    }

    @Override
    public void onPlayGameFinish(GamePlayContext context, int resultCode) {
    }

    @Override
    public void onPreGameExit(GamePlayContext context) {
    }

    @Override
    public void onGameExited(GamePlayContext context, int exitCode) {
    }
}
