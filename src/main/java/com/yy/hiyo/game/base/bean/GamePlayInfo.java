/*
 * Aggregates play records for one game id. addRecord counts every non-null record and keeps the
 * start time, duration and mode of the newest one. setGameInfo attaches the game and supplies a
 * mode only while no record has been counted. Because records win, setGameInfo before or after
 * addRecord gives the same mode whenever at least one record exists.
 */
package com.yy.hiyo.game.base.bean;

import com.yy.appbase.data.GamePlayInfoDBBean;

/**
 * Summary of a user's plays of one game, built from the play records: how often, when last, and
 * how long the last play lasted.
 */
public class GamePlayInfo {
    private final String gameId;
    private GameInfo gameInfo;
    private int gameModel;
    private int playCount;
    private long latestPlayTs;
    private long lastTimePlayDuration;

    public GamePlayInfo(String gameId) {
        this.gameId = gameId;
    }

    /** Counts one play record; the most recent record sets the last play and mode. */
    public void addRecord(GamePlayInfoDBBean record) {
        if (record == null) {
            return;
        }
        playCount++;
        // The >= comparison lets the first record win even when its start time is 0, and lets a
        // later record with an equal start time replace the earlier one. For example, two records
        // both starting at 100 keep the second one's duration and mode.
        if (record.getStartTs() >= latestPlayTs) {
            latestPlayTs = record.getStartTs();
            lastTimePlayDuration = record.getGamingTs();
            gameModel = record.getGameMode();
        }
    }

    public String getGameId() { return gameId; }
    public GameInfo getGameInfo() { return gameInfo; }
    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        // Once any record has been counted, setGameInfo no longer overwrites gameModel; it only
        // supplies a fallback mode for games with no play records.
        if (gameInfo != null && playCount == 0) {
            gameModel = gameInfo.getGameMode();
        }
    }
    public int getGameModel() { return gameModel; }
    public int getPlayCount() { return playCount; }
    public long getLatestPlayTs() { return latestPlayTs; }
    public long getLastTimePlayDuration() { return lastTimePlayDuration; }
}
