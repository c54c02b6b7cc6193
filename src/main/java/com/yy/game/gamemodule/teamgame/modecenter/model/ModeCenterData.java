/*
 * Holds two int counts for the mode center. They are set together through the two-argument
 * constructor or one at a time through the setters, and nothing checks their range.
 */
package com.yy.game.gamemodule.teamgame.modecenter.model;

/**
 * Counts shown in the mode center: users online and users playing the game.
 */
public class ModeCenterData {
    private int onlineCount;
    private int playingCount;

    /**
     * Leaves both counts at zero until they are set.
     */
    public ModeCenterData() {
    }

    public ModeCenterData(int onlineCount, int playingCount) {
        this.onlineCount = onlineCount;
        this.playingCount = playingCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getPlayingCount() {
        return playingCount;
    }

    public void setPlayingCount(int playingCount) {
        this.playingCount = playingCount;
    }
}
