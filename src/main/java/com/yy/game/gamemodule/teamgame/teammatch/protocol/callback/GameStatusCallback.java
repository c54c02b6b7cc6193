package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 游戏状态回调
 * 处理游戏状态相关的回调事件
 */
public interface GameStatusCallback {

    /**
     * Game status; uid is an int here, unlike the long uid used elsewhere.
     */
    void onGameStatus(String gameId, int uid, String roomId, String teamId);

    /**
     * 游戏结算通知
     * @param roomId 房间ID
     * @param uid 用户ID
     * @param result 游戏结果
     */
    void onGameResult(String roomId, String uid, long result);
}
