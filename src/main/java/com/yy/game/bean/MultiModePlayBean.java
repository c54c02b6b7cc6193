/*
 * Per-mode counterpart of GamePlayCountBean: modeType names the mode, while winCount and
 * totalCount are KVO fields whose setters write through setValue under names equal to their
 * annotation names. modeType is a plain field that setValue never touches.
 */
package com.yy.game.bean;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * Win and play counts of one play mode of a multi-mode game; observers bind to winCount/totalCount.
 */
public class MultiModePlayBean extends KvoSource {
    public static final String Kvo_winCount = "winCount";
    public static final String Kvo_totalCount = "totalCount";

    private int modeType;

    @KvoFieldAnnotation(name = Kvo_winCount)
    public int winCount;

    @KvoFieldAnnotation(name = Kvo_totalCount)
    public int totalCount;

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        // Use this setter rather than the public field, so the write goes through setValue.
        setValue(Kvo_winCount, winCount);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        setValue(Kvo_totalCount, totalCount);
    }
}
