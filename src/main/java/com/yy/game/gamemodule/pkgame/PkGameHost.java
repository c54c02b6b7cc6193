/*
 * Wraps a Game, whose startGame and exitGame(int) let the holder restart or end it.
 */
package com.yy.game.gamemodule.pkgame;

/**
 * Holds the PK game for tasks that restart or end it.
 */
class PkGameHost {

    /**
     * The game the tasks act on.
     */
    interface Game {
        void startGame();

        void exitGame(int exitCode);
    }

    final Game game;

    PkGameHost(Game game) {
        this.game = game;
    }
}
