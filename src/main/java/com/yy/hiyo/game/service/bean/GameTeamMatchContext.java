/*
 * Plain holder for a team-game start, filled by setters before the match and by the match result
 * after it. Defaults: multiModeCode -1, withAnim true, numbers zero and the member list empty.
 * Only the member list setter checks its value, swapping null for an empty list.
 */
package com.yy.hiyo.game.service.bean;

import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.game.base.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A team-game start: the game and mode, the team (join an existing one or be invited), the
 * channel it comes from, and once matched the room, url and members.
 */
public class GameTeamMatchContext extends AbstractGameContext {
    private GameInfo gameInfo;
    private String teamId;
    private long inviteUid;
    private String roomId;
    private String url;
    private int seatNumber;
    /**
     * Starts at -1 rather than 0, so a context nobody set reads -1.
     */
    private int multiModeCode = -1;
    private String channelId;
    private String channelName;
    private long goldEntryCoins;
    private boolean goldMode;
    private boolean autoMatch;
    /**
     * Starts true; only setWithAnim(false) turns it off.
     */
    private boolean withAnim = true;
    private List<TeamUserInfo> teamUserInfoList = new ArrayList<>();

    public GameTeamMatchContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public GameInfo getGameInfo() { return gameInfo; }
    public void setGameInfo(GameInfo gameInfo) { this.gameInfo = gameInfo; }
    public String getTeamId() { return teamId; }
    public void setTeamId(String teamId) { this.teamId = teamId; }
    public long getInviteUid() { return inviteUid; }
    public void setInviteUid(long inviteUid) { this.inviteUid = inviteUid; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getSeatNumber() { return seatNumber; }
    public void setSeatNumber(int seatNumber) { this.seatNumber = seatNumber; }
    public int getMultiModeCode() { return multiModeCode; }
    public void setMultiModeCode(int multiModeCode) { this.multiModeCode = multiModeCode; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    /**
     * Stored as a long but read back cast to int, so values beyond the int range wrap:
     * 3,000,000,000 reads as -1,294,967,296.
     */
    public int getGoldEntryCoins() { return (int) goldEntryCoins; }
    public void setGoldEntryCoins(long goldEntryCoins) { this.goldEntryCoins = goldEntryCoins; }
    public boolean isGoldMode() { return goldMode; }
    public void setGoldMode(boolean goldMode) { this.goldMode = goldMode; }
    public boolean isAutoMatch() { return autoMatch; }
    public void setAutoMatch(boolean autoMatch) { this.autoMatch = autoMatch; }
    public boolean isWithAnim() { return withAnim; }
    public void setWithAnim(boolean withAnim) { this.withAnim = withAnim; }
    public List<TeamUserInfo> getTeamUserInfoList() { return teamUserInfoList; }
    /**
     * Null becomes a fresh empty list, so getTeamUserInfoList never returns null. A non-null list
     * is kept as given and shared with the caller.
     */
    public void setTeamUserInfoList(List<TeamUserInfo> list) { this.teamUserInfoList = list != null ? list : new ArrayList<TeamUserInfo>(); }
}
