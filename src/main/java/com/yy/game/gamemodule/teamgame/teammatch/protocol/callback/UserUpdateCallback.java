package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

import com.yy.hiyo.game.base.TeamUserInfo;

/**
 * 用户信息更新回调
 * 处理用户信息更新相关的回调事件
 */
public interface UserUpdateCallback {

    /**
     * 用户信息更新
     * @param gameId 游戏ID
     * @param teamId 组队ID
     * @param teamUserInfo 小组用户信息
     */
    void onUserUpdated(String gameId, String teamId, TeamUserInfo teamUserInfo);
}
