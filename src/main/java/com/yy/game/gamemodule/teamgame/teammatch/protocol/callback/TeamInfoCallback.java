package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.hiyo.game.base.TeamUserInfo;

/**
 * 小组信息回调
 * 处理小组信息相关的回调事件
 */
public interface TeamInfoCallback {

    /**
     * 小组信息变更
     * @param gameId 游戏ID
     * @param teamId 组队ID
     * @param status 状态
     */
    void onTeamCreated(String gameId, String teamId, int status);

    /**
     * Team info changed; the same TeamInfo object is passed on.
     */
    void onTeamUpdated(TeamInfo teamInfo);

    /**
     * 小组状态准备好
     * @param teamInfo 小组详细信息
     */
    void onTeamReady(TeamInfo teamInfo);

    /**
     * 用户加入小组
     */
    void onUserJoined(String gameId, String teamId, TeamUserInfo teamUserInfo, int seatType);
}
