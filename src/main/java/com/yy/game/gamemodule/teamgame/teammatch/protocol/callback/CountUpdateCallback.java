package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 数量更新回调
 * 处理各种数量信息更新的回调事件
 */
public interface CountUpdateCallback {

    /**
     * 玩家数量通知
     * @param gameId 游戏ID
     * @param teamId 组队ID
     * @param teamTemplate 小组模板
     */
    void onCountUpdated(String gameId, String teamId, int teamTemplate);
}
