package com.yy.game.gamemodule.teamgame.teammatch.interfaces;

import com.yy.hiyo.game.base.TeamUserInfo;

import java.util.List;

/**
 * Receives team match updates: team members, state and messages.
 */
public interface TeamMatchListener {
    /**
     * 团队队伍信息更新。
     */
    void onTeamUpdated(String ownerUid, String myRoomId, String gameId, String ownerRoomId, List<TeamUserInfo> teamUsers);

    /**
     * 状态改变
     */
    void onStateChanged(int status);

    /**
     * Delivers a message string from team match to the listener.
     */
    void onMessage(String msg);

    /** The user is in the team (created, joined or back after a round). */
    void onTeamJoined(String teamId);

    /** The team was matched into a game room. */
    void onEnterGame(String teamId, String gameId, String roomId, String url, List<TeamUserInfo> users);

    /** The team window closed with this last team status. */
    void onTeamWindowClosed(int lastStatus);
}
