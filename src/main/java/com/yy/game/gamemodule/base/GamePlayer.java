/*
 * Holds what every mode's player shares: the lifecycle that receives the callbacks, a single
 * GamePlayInfo kept for all of its sessions, and a playing flag. The concrete player sets that
 * flag when a game starts and clears it when the game exits. GameModuleBase caches one player and
 * calls startPlay, exitGame and getCurrentPlayContext on it.
 */
package com.yy.game.gamemodule.base;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

/**
 * One game being played: a module hands it a play context with startPlay and the player runs the
 * game's lifecycle (preload, load, play, exit), telling the center's IGameLifecycle each step.
 */
public abstract class GamePlayer extends DefaultController {

    protected IGameLifecycle gameLifecycle;
    /**
     * Final, so every session of this player writes into the same record.
     */
    protected final GamePlayInfo playInfo = new GamePlayInfo();
    /**
     * Volatile so a change is seen at once by readers on other threads.
     */
    private volatile boolean playing;

    public GamePlayer(Environment environment, IGameLifecycle gameLifecycle) {
        super(environment);
        this.gameLifecycle = gameLifecycle;
    }

    public void setGameLifecycle(IGameLifecycle gameLifecycle) {
        // The first non-null lifecycle wins. A player built with L1 keeps L1 when the module later
        // offers L2, and a null argument never clears an existing one.
        if (this.gameLifecycle == null) {
            this.gameLifecycle = gameLifecycle;
        }
    }

    public IGameLifecycle getGameLifecycle() {
        return gameLifecycle;
    }

    public GamePlayInfo getPlayInfo() {
        return playInfo;
    }

    public boolean isPlaying() {
        return playing;
    }

    protected void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Starts the game of the context; returns 0 when it starts, otherwise an error code.
     */
    public abstract int startPlay(GamePlayContext context);

    /**
     * The context of the game running now, or null.
     */
    public abstract GamePlayContext getCurrentPlayContext();

    /**
     * Ends the running game with an exit code (1002 user exit, 1004 back/leave, 1006 load fail...)
     * and an exit scene.
     */
    public abstract void exitGame(int exitCode, int exitScene);
}
