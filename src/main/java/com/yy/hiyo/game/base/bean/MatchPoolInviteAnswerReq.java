/*
 * Holds our answer as a mutable bean. It has only the implicit constructor, so every field is set
 * through its setter, and any field never set stays false, 0 or null.
 */
package com.yy.hiyo.game.base.bean;

/**
 * Our answer to a match-pool invite: accept (with our profile and whether we still need to
 * download the game) or reject.
 */
public class MatchPoolInviteAnswerReq {
    private String inviteId;
    /**
     * False until setAccept(true), so a request built without that call reads as a reject.
     */
    private boolean accept;
    private String gameId;
    private long gameVer;
    /**
     * Independent of accept: nothing here clears it or the invitee profile fields when accept is
     * false.
     */
    private boolean needDownload;
    /**
     * uid and sex are primitive longs here, so unlike the push builders there is no null-to-0
     * conversion; callers must supply a number.
     */
    private long inviteeUid;
    private long inviteeSex;
    private String inviteeNick;
    private String inviteeAvatar;

    public String getInviteId() { return inviteId; }
    public void setInviteId(String inviteId) { this.inviteId = inviteId; }
    public boolean getAccept() { return accept; }
    public void setAccept(boolean accept) { this.accept = accept; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public long getGameVer() { return gameVer; }
    public void setGameVer(long gameVer) { this.gameVer = gameVer; }
    public boolean getNeedDownload() { return needDownload; }
    public void setNeedDownload(boolean needDownload) { this.needDownload = needDownload; }
    public long getInviteeUid() { return inviteeUid; }
    public void setInviteeUid(long inviteeUid) { this.inviteeUid = inviteeUid; }
    public long getInviteeSex() { return inviteeSex; }
    public void setInviteeSex(long inviteeSex) { this.inviteeSex = inviteeSex; }
    public String getInviteeNick() { return inviteeNick; }
    public void setInviteeNick(String inviteeNick) { this.inviteeNick = inviteeNick; }
    public String getInviteeAvatar() { return inviteeAvatar; }
    public void setInviteeAvatar(String inviteeAvatar) { this.inviteeAvatar = inviteeAvatar; }
}
