/*
 * Holds one game's id and play counts as a plain public-field record. It does not extend
 * BaseDBBean, so it cannot be stored in a MyBox.
 */
package com.yy.appbase.data;

/**
 * One game of the user's server-side play history.
 */
public class GameHistoryBean {
    public String gameId;
    /** Rounds the user played. */
    public int totalCount;
    /** Players that played with the user. */
    public int playerCount;

    public GameHistoryBean() {
    }

    public GameHistoryBean(String gameId, int totalCount, int playerCount) {
        this.gameId = gameId;
        this.totalCount = totalCount;
        this.playerCount = playerCount;
    }

    @Override
    public String toString() {
        return "GameHistoryBean{" + gameId + ", total=" + totalCount + ", players=" + playerCount + "}";
    }
}
