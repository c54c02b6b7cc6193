package com.yy.game.gamemodule.teamgame.teammatch.module;

import com.yy.base.logger.MLog;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.TeamGameProtocolHelper;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamLifecycleCallback;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;

class TeamRoomController$9 implements Runnable {
    final TeamRoomController this$0;

    TeamRoomController$9(TeamRoomController teamRoomController) {
        this.this$0 = teamRoomController;
    }

    @Override
    public void run() {
        // The next heartbeat is scheduled before this one's reply arrives, so the chain keeps
        // going even if no callback ever fires.
        this.this$0.scheduleHeartbeat();
        TeamGameProtocolHelper.teamHeartbeat(this.this$0.teamId, new TeamLifecycleCallback() {
            @Override
            public void onUserLeft(long j) {
                // Any reply from the server counts as a live link and resets the
                // consecutive-failure count.
                TeamRoomController$9.this.this$0.retryCount = 0;
                if (j == 2001L) {
                    TeamRoomController$9.this.this$0.handleHeartbeatError();
                }
            }

            @Override
            public void onReset() {
                // Counts consecutive heartbeat failures; the auto-exit fires only on exactly the
                // third, so later failures do not set the status again.
                TeamRoomController$9.this.this$0.retryCount++;
                if (TeamRoomController$9.this.this$0.retryCount == 3) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamRoomController", "\u5fc3\u8df3\u8d85\u65f6\uff0c\u81ea\u52a8\u9000\u51fa", new Object[0]);
                    }
                    TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(TeamRoomController$9.this.this$0.teamId);
                    // A team already in status 7 is left alone; any other known team is moved to
                    // status 8. An unknown team id changes nothing.
                    if (teamInfo != null && teamInfo.getStatus() != 7) {
                        TeamRoomDataModel.instance.setTeamStatus(TeamRoomController$9.this.this$0.teamId, 8);
                    }
                }
            }
        });
    }
}
