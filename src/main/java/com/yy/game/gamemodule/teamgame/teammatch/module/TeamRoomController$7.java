package com.yy.game.gamemodule.teamgame.teammatch.module;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.services.IdListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamStateListener;

/**
 * Team state listener for one create-team request; a joined team is handed to the controller
 * together with the same id listener so the caller learns the outcome.
 */
class TeamRoomController$7 implements TeamStateListener {
    final TeamRoomController this$0;
    final IdListener val$matchId;

    TeamRoomController$7(TeamRoomController teamRoomController, IdListener idListener) {
        this.this$0 = teamRoomController;
        this.val$matchId = idListener;
    }

    @Override
    public void onTeamJoined(TeamInfo teamInfo, long j) {
        this.this$0.onCreateTeamSuccess(teamInfo, j, this.val$matchId);
    }

    @Override
    public void onTeamLeft(TeamInfo teamInfo) {
    }

    @Override
    public void onUserLeft(long j) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The id listener may be null; the check runs on the main thread, where the room
                // id is delivered.
                if (TeamRoomController$7.this.val$matchId != null) {
                    TeamRoomController$7.this.val$matchId.onRoomIdReceived(j);
                }
            }
        });
    }
}
