/*
 * Carries a download-finished report as a mutable bean holding the invite id, game id and game
 * version. It is filled either by the three-argument constructor or by the setters after the empty
 * one.
 */
package com.yy.hiyo.game.base.bean;

/**
 * Tells the match pool that the invited game finished downloading.
 */
public class MatchPoolDownloadFinishReq {
    private String inviteId;
    private String gameId;
    private long gameVer;

    /**
     * The no-arg form leaves both strings null and gameVer at 0 until the setters run.
     */
    public MatchPoolDownloadFinishReq() {
    }

    public MatchPoolDownloadFinishReq(String inviteId, String gameId, long gameVer) {
        this.inviteId = inviteId;
        this.gameId = gameId;
        this.gameVer = gameVer;
    }

    public String getInviteId() { return inviteId; }
    public void setInviteId(String inviteId) { this.inviteId = inviteId; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public long getGameVer() { return gameVer; }
    public void setGameVer(long gameVer) { this.gameVer = gameVer; }
}
