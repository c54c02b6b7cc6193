/*
 * Holds a game id, a best score and a time stamp; the two-value constructor stamps the current
 * time.
 */
package com.yy.hiyo.game.kvomodule;

/**
 * A user's best score in a single-player game.
 */
public class SingleGameBestHistoryInfo {
    public String gameId;
    public long score;
    public long timestamp;

    /**
     * Leaves gameId null and both numbers 0, to be filled directly through the public fields.
     */
    public SingleGameBestHistoryInfo() {
    }

    public SingleGameBestHistoryInfo(String gameId, long score) {
        this.gameId = gameId;
        this.score = score;
        this.timestamp = System.currentTimeMillis();
    }

    public String getGameId() { return gameId; }
    public long getScore() { return score; }
    public long getTimestamp() { return timestamp; }
}
