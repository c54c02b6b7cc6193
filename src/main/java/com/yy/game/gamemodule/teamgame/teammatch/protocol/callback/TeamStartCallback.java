/*
 * Listener contract for a team starting, given its TeamInfo and a time value, and for a wait
 * timeout.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

/**
 * 小组开始回调
 * 处理小组开始相关的回调事件
 */
public interface TeamStartCallback {

    void onTeamStarted(TeamInfo teamInfo, long time);

    void onWaitTimeout(long time);
}
