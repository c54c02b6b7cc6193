package com.yy.game.gamemodule.teamgame.teammatch.module;

import com.yy.base.logger.MLog;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.TeamGameProtocolHelper;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamLifecycleCallback;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;

/**
 * The team keep-alive: every run schedules the next one and sends a heartbeat for the current
 * team. Three missed answers in a row make the team invalid (status 8) unless it is already
 * matched; code 2001 (team gone) stops the heartbeat and resets the team status.
 */
class HeartbeatTask implements Runnable {
    final TeamRoomController owner;

    HeartbeatTask(TeamRoomController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scheduleHeartbeat();
        TeamGameProtocolHelper.teamHeartbeat(owner.teamId, new TeamLifecycleCallback() {
            @Override
            public void onUserLeft(long code) {
                owner.retryCount = 0;
                if (code == 2001L) {
                    owner.stopHeartbeat();
                    owner.resetTeamStatus();
                }
            }

            @Override
            public void onReset() {
                owner.retryCount++;
                if (owner.retryCount == 3) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamRoomController", "heartbeat timed out, leaving the team");
                    }
                    TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(owner.teamId);
                    if (teamInfo != null && teamInfo.getStatus() != 7) {
                        TeamRoomDataModel.instance.setTeamStatus(owner.teamId, 8);
                    }
                }
            }
        });
    }
}
