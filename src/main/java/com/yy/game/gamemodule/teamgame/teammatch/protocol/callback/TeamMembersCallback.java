/*
 * Listener contract for member-list changes: a full list with current count and change key, or one
 * member leaving by uid.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

import com.yy.hiyo.game.base.TeamUserInfo;

import java.util.List;

/**
 * 小组成员列表变更回调
 */
public interface TeamMembersCallback {
    void onTeamMembersChanged(String gameId, String teamId, int curPlayerNumber, String changeKey, List<TeamUserInfo> teamUserInfoList);

    /**
     * 成员离开小组
     * @param uid 用户ID
     */
    void onMemberLeft(long uid);
}
