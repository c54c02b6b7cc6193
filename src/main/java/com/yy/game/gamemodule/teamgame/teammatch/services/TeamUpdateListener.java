/*
 * Receives timestamped team updates and per-room status codes keyed by room id.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

public interface TeamUpdateListener {
    void onTeamUpdated(TeamInfo info, long timestamp);
    void onTeamStatus(long roomId, int status);
}
