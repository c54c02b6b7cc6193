/*
 * Observable counters of one game: winCount and totalCount carry KVO annotations whose names equal
 * the Kvo_ constants, and their setters write through KvoSource.setValue under those names. gid is
 * a plain field outside this mechanism.
 */
package com.yy.game.bean;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * Win and play counts of one game for the current user; observers bind to winCount/totalCount.
 */
public class GamePlayCountBean extends KvoSource {
    public static final String Kvo_winCount = "winCount";
    public static final String Kvo_totalCount = "totalCount";

    private String gid;

    @KvoFieldAnnotation(name = Kvo_winCount)
    public int winCount;

    @KvoFieldAnnotation(name = Kvo_totalCount)
    public int totalCount;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        // Goes through setValue rather than assigning the public field; a direct assignment skips
        // that path.
        setValue(Kvo_winCount, winCount);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        setValue(Kvo_totalCount, totalCount);
    }
}
