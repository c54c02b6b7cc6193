/*
 * Listener contract for a refreshed member list with count, change key and users, plus removal of
 * one member by uid.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

import com.yy.hiyo.game.base.TeamUserInfo;

import java.util.List;

/**
 * 小组成员列表刷新回调
 */
public interface TeamMembersSyncCallback {
    void onTeamMembersRefreshed(String gameId, String teamId, int curPlayerNumber, String changeKey, List<TeamUserInfo> teamUserInfoList);

    /**
     * 成员被移除
     * @param uid 用户ID
     */
    void onMemberRemoved(long uid);
}
