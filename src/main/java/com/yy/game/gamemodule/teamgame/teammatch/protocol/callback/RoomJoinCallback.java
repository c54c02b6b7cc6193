package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 房间加入回调
 * 处理房间加入相关的回调事件
 */
public interface RoomJoinCallback {

    /**
     * 标签变更
     * @param tag 新标签
     */
    void onTagChanged(String tag);

    /**
     * 房间加入
     * @param roomId 房间ID
     */
    void onRoomJoined(String roomId, long uid);
}
