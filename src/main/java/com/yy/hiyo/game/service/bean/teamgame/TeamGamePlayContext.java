/*
 * Extends the play context with the team id, mode id and member list. Setting the list also
 * records each member in the inherited uid map, so the opponent lookups cover team members.
 */
package com.yy.hiyo.game.service.bean.teamgame;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A team game: the team, the play mode, and the members' profiles.
 */
public class TeamGamePlayContext extends GamePlayContext {
    private String teamId;
    private int modeId;
    private List<UserInfoKS> teamUserInfoList = new ArrayList<>();

    public TeamGamePlayContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public String getTeamId() { return teamId; }
    public void setTeamId(String teamId) { this.teamId = teamId; }
    public int getModeId() { return modeId; }
    public void setModeId(int modeId) { this.modeId = modeId; }
    public List<UserInfoKS> getTeamUserInfoList() { return teamUserInfoList; }

    public void setTeamUserInfoList(List<UserInfoKS> list) {
        this.teamUserInfoList = list != null ? list : new ArrayList<UserInfoKS>();
        for (UserInfoKS info : teamUserInfoList) {
            // Null entries are skipped because each member's uid is read for the map key; a null
            // list becomes empty.
            if (info != null) {
                updateUserInfo(info.getUid(), info);
            }
        }
    }
}
