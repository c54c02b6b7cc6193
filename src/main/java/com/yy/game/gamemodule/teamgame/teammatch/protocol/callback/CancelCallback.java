package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 取消回调
 * 处理取消操作相关的回调事件
 */
public interface CancelCallback {

    /**
     * 取消小组
     * @param gameId 游戏ID
     */
    void onCancelled(String gameId);

    /**
     * 取消匹配（带租户）
     * @param gameId 游戏ID
     * @param tenantId 租户ID
     */
    void onCancelledFor(String gameId, long tenantId);
}
