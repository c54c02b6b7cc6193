/*
 * Callback contract for a team being updated or removed, each event carrying a user id.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

public interface TeamInfoListener {
    void onTeamUpdated(final TeamInfo teamInfo, long uid);

    void onTeamRemoved(long uid);
}
