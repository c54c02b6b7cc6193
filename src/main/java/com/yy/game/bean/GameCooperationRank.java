/*
 * Plain holder with public fields and getters only; fields that are never set stay null or 0.
 */
package com.yy.game.bean;

/**
 * HTTP answer with the rank of a cooperation-game score.
 */
public class GameCooperationRank {
    public String gid;
    public int rank;
    public long score;
    public String rankText;

    public String getGid() {
        return gid;
    }

    public int getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public String getRankText() {
        return rankText;
    }
}
