package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 通知回调
 * 处理通知相关的回调事件
 */
public interface NotifyCallback {

    /**
     * Notification for the team, without a tenant.
     */
    void onNotified(String teamId);

    /**
     * 通知（带租户）
     * @param tenantId 租户ID
     */
    void onNotifiedFor(String teamId, long tenantId);
}
