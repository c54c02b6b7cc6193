package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 状态切换回调
 * 处理房间状态和小组状态切换相关的回调事件
 */
public interface StateToggleCallback {

    /**
     * 状态切换
     * @param isOn 是否开启
     */
    void onStateToggled(String teamId, boolean isOn);

    /**
     * The user left the room.
     */
    void onRoomExit(long uid);
}
