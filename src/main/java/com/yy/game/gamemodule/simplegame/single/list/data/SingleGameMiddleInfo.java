/*
 * Holds one game's display data as public fields with no logic. tempBgUrl and tempBitmap are
 * transient, so Java serialization and Gson's default settings skip them. They never come from
 * JSON and only live in memory.
 */
package com.yy.game.gamemodule.simplegame.single.list.data;

import android.graphics.Bitmap;

/**
 * One game of the single-game list's middle page (server JSON, plus local display state).
 */
public class SingleGameMiddleInfo {
    public String gameId;
    public String gameName;
    public String circleIconUrl;
    public String bgUrl;
    public transient String tempBgUrl;
    public transient Bitmap tempBitmap;
    public int bgColor;
    public boolean havePlayed;
    public String describeText;
    public int historyBest;
    public int todayBest;
    public int recentScore;
    public String recentPlayDate;
    public String scoreType;
    public int rank;
    public int biggerRank;
    public int ranklimit;

    @Override
    public String toString() {
        // Prints only gameId, gameName, historyBest and rank. The bitmap and the other fields stay
        // out of log lines.
        return "SingleGameMiddleInfo{gameId='" + gameId + "', gameName='" + gameName + "', historyBest=" + historyBest
                + ", rank=" + rank + '}';
    }
}
