/*
 * Immutable pair of a match count and the game result it was counted for, made through the nested
 * Builder.
 */
package com.yy.hiyo.game.base;

/**
 * Payload of GAME_WIN_COUNT: how many stored results match a game result (same users, same winners).
 */
public class GameWinDBQueryResult {
    private final int gameCount;
    private final GameResultBean gameResultBean;

    /**
     * Copies the builder's values at build time; an unset count is 0 and an unset result is null.
     */
    private GameWinDBQueryResult(Builder b) {
        gameCount = b.gameCount;
        gameResultBean = b.gameResultBean;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getGameCount() { return gameCount; }
    public GameResultBean getGameResultBean() { return gameResultBean; }

    /**
     * Setters chain, and each build call yields a new, independent result object.
     */
    public static final class Builder {
        private int gameCount;
        private GameResultBean gameResultBean;

        public Builder gameCount(int v) { gameCount = v; return this; }
        public Builder gameResultBean(GameResultBean v) { gameResultBean = v; return this; }

        public GameWinDBQueryResult build() { return new GameWinDBQueryResult(this); }
    }
}
