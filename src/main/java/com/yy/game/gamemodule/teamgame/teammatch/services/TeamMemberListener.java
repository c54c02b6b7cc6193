/*
 * Notified with updated TeamInfo, or with the uid of a removed member.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;

public interface TeamMemberListener {
    void onTeamMemberChanged(TeamInfo info);
    void onMemberRemoved(long uid);
}
