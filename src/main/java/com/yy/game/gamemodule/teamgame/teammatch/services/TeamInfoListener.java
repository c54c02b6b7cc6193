/*
 * Listener called with the team's new TeamInfo when it changes.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

public interface TeamInfoListener {
    /** 队伍信息改变. */
    void onTeamInfoChanged(TeamInfo info);
}
