package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 数据加载回调
 * 处理数据加载相关的回调事件
 */
public interface DataLoadCallback {

    /**
     * 数据加载完成
     */
    void onDataLoaded(String teamId);

    /**
     * 数据加载（带租户）
     * @param tenantId 租户ID
     */
    void onDataLoadedFor(String teamId, long tenantId);
}
