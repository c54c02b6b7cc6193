/*
 * Mutable record of one finished game, holding uid lists for all players, winners and losers, plus
 * the result time and score.
 */
package com.yy.hiyo.game.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one finished game: who played, who won and who lost, and when.
 */
public class GameResultBean {
    private String gameID;
    private long resultTime;
    /**
     * The lists start empty, not null, but the setters can replace them with any list, including
     * null.
     */
    private List<Long> users = new ArrayList<>();
    private List<Long> winners = new ArrayList<>();
    private List<Long> losers = new ArrayList<>();
    /** The score the game posted (a co-op pair's score). */
    private long score;

    public String getGameID() { return gameID; }
    public void setGameID(String gameID) { this.gameID = gameID; }
    public long getResultTime() { return resultTime; }
    public void setResultTime(long resultTime) { this.resultTime = resultTime; }
    public List<Long> getUsers() { return users; }
    public void setUsers(List<Long> users) { this.users = users; }
    public List<Long> getWinners() { return winners; }
    public void setWinners(List<Long> winners) { this.winners = winners; }
    public List<Long> getLosers() { return losers; }
    public void setLosers(List<Long> losers) { this.losers = losers; }
    /**
     * score has a getter but no setter here.
     */
    public long getScore() { return score; }
}
