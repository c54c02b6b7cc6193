/*
 * Declares the two outcomes of a team refresh. The unit of heartbeat and the meaning of each
 * removal code are set by the caller, not here.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

/**
 * Hears the result of refreshing the current team: the team and the heartbeat interval, or the
 * code with which the team is gone.
 */
public interface TeamRefreshListener {
    void onTeamUpdated(TeamInfo info, long heartbeat);

    void onTeamRemoved(long code);
}
