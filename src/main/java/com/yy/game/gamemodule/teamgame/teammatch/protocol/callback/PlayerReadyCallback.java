package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 玩家准备状态回调
 * 处理玩家准备状态变化相关的回调事件
 */
public interface PlayerReadyCallback {

    /**
     * 玩家准备状态变更
     * @param uid 用户ID
     * @param isReady 是否准备
     */
    void onPlayerReady(String teamId, long uid, boolean isReady, int from);

    /**
     * Ready state changed, with the source given as a user ID rather than an int code.
     */
    void onPlayerReadyByUid(String teamId, long uid, boolean isReady, long fromUid);
}
