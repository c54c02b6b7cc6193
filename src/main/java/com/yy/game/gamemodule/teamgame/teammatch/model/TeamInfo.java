/*
 * Holds one team's state as a KvoSource. The setters write the observable fields through setValue,
 * while the plain string fields and the player count change without it. String setters map null to
 * empty, so those getters never return null. Member lists are always replaced with a new list
 * object rather than changed in place.
 */
package com.yy.game.gamemodule.teamgame.teammatch.model;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.hiyo.game.base.TeamUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A team of a team game: its id, game, template (mode), members and captain, status and, once
 * matched, its room and url. Status: 1 teaming alone, 2 matching alone, 3 playable after 2,
 * 4 team ready, 5 matching as a team, 6 can start, 7 matched (room + url), 8 invalid.
 * Observers bind to status, captainUid, teamUserInfoList, canPlay and teamTemplate.
 */
public class TeamInfo extends KvoSource {
    public static final String Kvo_status = "status";
    public static final String Kvo_captainUid = "captainUid";
    public static final String Kvo_teamUserInfoList = "teamUserInfoList";
    public static final String Kvo_canPlay = "canPlay";
    public static final String Kvo_teamTemplate = "teamTemplate";

    private String teamId = "";
    private String gameId = "";
    private String roomId = "";
    private String url = "";
    private int playerNumber;
    private boolean goldGame;

    /**
     * Writing these public fields directly skips setValue, which is the path the setters use.
     */
    @KvoFieldAnnotation(name = Kvo_status)
    public int status;

    @KvoFieldAnnotation(name = Kvo_captainUid)
    public long captainUid;

    @KvoFieldAnnotation(name = Kvo_teamUserInfoList)
    public List<TeamUserInfo> teamUserInfoList = new ArrayList<>();

    @KvoFieldAnnotation(name = Kvo_canPlay)
    public boolean canPlay;

    @KvoFieldAnnotation(name = Kvo_teamTemplate)
    public int teamTemplate;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId == null ? "" : teamId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId == null ? "" : gameId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId == null ? "" : roomId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public int getPlayerNumber() {
        return playerNumber;
    }

    public void setPlayerNumber(int playerNumber) {
        this.playerNumber = playerNumber;
    }

    public boolean isGoldGame() {
        return goldGame;
    }

    public void setGoldGame(boolean goldGame) {
        this.goldGame = goldGame;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        setValue(Kvo_status, status);
    }

    public long getCaptainUid() {
        return captainUid;
    }

    public void setCaptainUid(long captainUid) {
        setValue(Kvo_captainUid, captainUid);
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    /**
     * Returns the same flag as isCanPlay.
     */
    public boolean getCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        setValue(Kvo_canPlay, canPlay);
    }

    public int getTeamTemplate() {
        return teamTemplate;
    }

    public void setTeamTemplate(int teamTemplate) {
        setValue(Kvo_teamTemplate, teamTemplate);
    }

    /**
     * Returns the stored list itself, so changes made through it do not go through setValue.
     */
    public List<TeamUserInfo> getTeamUserInfoList() {
        return teamUserInfoList;
    }

    /** Replaces the members; observers get the new list. */
    public void setTeamUserInfoList(List<TeamUserInfo> list) {
        // A null list becomes a new empty list, and any other list is copied, so later changes to
        // the caller's list do not reach the team.
        setValue(Kvo_teamUserInfoList, list == null ? new ArrayList<TeamUserInfo>() : new ArrayList<>(list));
    }

    /** Removes the member with the same uid; observers get the new list. */
    public void removeTeamUserInfo(TeamUserInfo userInfo) {
        // A null member or a null member list is ignored.
        if (userInfo == null || teamUserInfoList == null) {
            return;
        }
        List<TeamUserInfo> list = new ArrayList<>();
        boolean removed = false;
        // Builds a new list without only the first member whose uid matches; null entries and
        // later duplicates are kept. Example: uids [5, 7, 5] with 5 removed give [7, 5].
        for (TeamUserInfo u : teamUserInfoList) {
            if (!removed && u != null && u.getUid() == userInfo.getUid()) {
                removed = true;
                continue;
            }
            list.add(u);
        }
        // setValue runs only when a member was actually removed.
        if (removed) {
            setValue(Kvo_teamUserInfoList, list);
        }
    }

    @Override
    public String toString() {
        // A null member list is printed as 0 members.
        return "TeamInfo{teamId=" + teamId + ", gameId=" + gameId + ", template=" + teamTemplate + ", status=" + status
                + ", captain=" + captainUid + ", members=" + (teamUserInfoList == null ? 0 : teamUserInfoList.size())
                + ", roomId=" + roomId + ", canPlay=" + canPlay + ", gold=" + goldGame + "}";
    }
}
