/*
 * Bean for a multi-mode game's mode list, plus the background colour and image url of its match
 * page.
 */
package com.yy.hiyo.game.base.gamemode;

import java.util.ArrayList;
import java.util.List;

/**
 * The modes of a multi-mode game and the look of its match page.
 */
public class MultiModeInfo {
    private List<GameModeInfo> modeList = new ArrayList<>();
    private String bgColor;
    private String matchBgUrl;

    public List<GameModeInfo> getModeList() { return modeList; }
    /**
     * A null list is replaced by an empty one, and the field starts non-null, so getModeList never
     * returns null and callers can iterate it without a check.
     */
    public void setModeList(List<GameModeInfo> modeList) { this.modeList = modeList != null ? modeList : new ArrayList<GameModeInfo>(); }
    public String getBgColor() { return bgColor; }
    public void setBgColor(String bgColor) { this.bgColor = bgColor; }
    public String getMatchBgUrl() { return matchBgUrl; }
    public void setMatchBgUrl(String matchBgUrl) { this.matchBgUrl = matchBgUrl; }
}
