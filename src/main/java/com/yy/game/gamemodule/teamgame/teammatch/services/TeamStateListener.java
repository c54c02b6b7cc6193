/*
 * Membership events: onTeamLeft and onTeamJoined carry the TeamInfo, while onUserLeft carries only
 * a user id.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

public interface TeamStateListener {
    /* 自己有人离开. */
    void onTeamLeft(TeamInfo info);
    /** 队伍中其他成员有人加入. */
    void onTeamJoined(TeamInfo info, long userId);

    /** 自己退出队伍. */
    void onUserLeft(long userId);
}
