/*
 * Counts plays of one game for a MyBox, keyed by game id, so each game has a single row that later
 * writes replace.
 */
package com.yy.appbase.data;

/**
 * Local play count of one game (key: game id).
 */
public class GamePlayRecordBean extends BaseDBBean {
    private String gameId;
    private int playTimes;
    private long goldPlaytimes;

    public GamePlayRecordBean() {
    }

    public GamePlayRecordBean(String gameId, int playTimes) {
        // The gold play count starts at 0.
        this(gameId, playTimes, 0);
    }

    public GamePlayRecordBean(String gameId, int playTimes, long goldPlaytimes) {
        this.gameId = gameId;
        this.playTimes = playTimes;
        this.goldPlaytimes = goldPlaytimes;
    }

    @Override
    public Object getIndex() {
        // A null game id leaves the bean without a natural key, so MyBox stores each add under a
        // new random key.
        return gameId;
    }

    public String getGid() {
        // Returns the same value as getGameId.
        return gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public long getGoldPlaytimes() {
        return goldPlaytimes;
    }

    public void setGoldPlaytimes(long goldPlaytimes) {
        this.goldPlaytimes = goldPlaytimes;
    }

    public boolean hasPlayed() {
        // Zero and negative counts both read as not played.
        return playTimes > 0;
    }

    @Override
    public String toString() {
        return "GamePlayRecordBean{" + gameId + ", plays=" + playTimes + ", gold=" + goldPlaytimes + "}";
    }
}
