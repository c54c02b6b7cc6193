package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamStateListener;

/**
 * Hears that a team was created (the team and the heartbeat interval). As the create request's
 * TeamStateListener, "joined" means created and "user left" carries the failure code.
 */
public abstract class TeamCreateCallback implements TeamStateListener {

    public abstract void onTeamCreated(TeamInfo teamInfo, long heartbeat);

    /** Creating failed with the code; nothing by default. */
    public void onCreateFailed(long code) {
    }

    @Override
    public void onTeamJoined(TeamInfo info, long heartbeat) {
        onTeamCreated(info, heartbeat);
    }

    @Override
    public void onTeamLeft(TeamInfo info) {
    }

    @Override
    public void onUserLeft(long code) {
        onCreateFailed(code);
    }
}
