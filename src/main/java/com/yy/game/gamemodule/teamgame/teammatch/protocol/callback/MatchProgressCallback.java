package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

/**
 * 匹配进度回调
 * 处理匹配过程中的进度更新和匹配成功事件
 */
public interface MatchProgressCallback {

    /**
     * 匹配中进度更新
     * @param gameId 游戏ID
     * @param teamId 组队ID
     * @param uid 用户ID
     * @param duration 时长
     * @param playerNumber 已加入匹配的人数
     */
    void onMatchProgress(String gameId, String teamId, long uid, long duration, int playerNumber);

    /**
     * 匹配成功
     * @param teamInfo 小组详细信息
     */
    void onMatchFound(TeamInfo teamInfo);
}
