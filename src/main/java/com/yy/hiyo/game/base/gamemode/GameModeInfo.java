/*
 * Plain bean for one play mode of a multi-mode game, filled through setters and read by getters,
 * with no logic of its own.
 */
package com.yy.hiyo.game.base.gamemode;

/**
 * One play mode of a multi-mode game: id, name, players, availability and guide.
 */
public class GameModeInfo {
    private int id;
    private String name;
    private int playerCount;
    /**
     * Starts at 0, which is not the selected value 1 named on getStatus, so a new mode is
     * unselected until set.
     */
    private int status;
    /**
     * A new mode counts as available until setAvail(false) is called.
     */
    private boolean avail = true;
    /**
     * Starts at 0, so the guide is not shown unless this is set to 2.
     */
    private int guideType;
    private String desc;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPlayerCount() { return playerCount; }
    public void setPlayerCount(int playerCount) { this.playerCount = playerCount; }
    /** 1 = selected/current mode. */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isAvail() { return avail; }
    public void setAvail(boolean avail) { this.avail = avail; }
    /** 2 = show the mode guide the first time. */
    public int getGuideType() { return guideType; }
    public void setGuideType(int guideType) { this.guideType = guideType; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
