package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

/**
 * 座位变更回调
 * 处理座位变更相关的回调事件
 */
public interface SeatChangeCallback {

    /**
     * 座位变更
     * @param teamInfo 小组详细信息
     * @param uid 用户ID
     */
    void onSeatChanged(TeamInfo teamInfo, long uid);

    /**
     * 房间信息变更
     * @param gameId 游戏ID
     * @param roomId 房间ID
     */
    void onRoomInfoChanged(String gameId, String roomId, long uid);
}
