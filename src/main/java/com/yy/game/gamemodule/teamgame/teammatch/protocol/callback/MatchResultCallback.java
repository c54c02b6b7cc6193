package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 匹配结果回调
 * 处理匹配完成相关的回调事件
 */
public interface MatchResultCallback {

    /**
     * 匹配结果
     * @param gameId 游戏ID
     * @param teamId 组队ID
     * @param status 匹配状态
     * @param isReconnect 是否重连
     */
    void onMatchResult(String gameId, String teamId, int status, boolean isReconnect);
}
