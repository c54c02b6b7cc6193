/*
 * Listener contract reporting a dissolved team with its full TeamInfo, or a single user kicked out
 * by uid.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

/**
 * 小组解散回调
 * 处理小组解散相关的回调事件
 */
public interface TeamDissolveCallback {

    /**
     * @param teamInfo 小组信息
     */
    void onTeamDissolved(TeamInfo teamInfo);

    void onKickedOut(long uid);
}
