package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 小组生命周期回调
 */
public interface TeamLifecycleCallback {

    /**
     * 用户退出小组
     * @param uid 用户ID
     */
    void onUserLeft(long uid);

    /**
     * 重置小组
     */
    void onReset();
}
