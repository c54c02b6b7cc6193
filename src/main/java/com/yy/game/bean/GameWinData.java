/*
 * Plain holder for a game's win and play counts; unlike GamePlayCountBean it has no KVO, so its
 * setters only assign.
 */
package com.yy.game.bean;

/**
 * HTTP answer holding the current user's win and play counts of a game.
 */
public class GameWinData {
    private int winCount;
    private int totalCount;

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
