/*
 * Error callback for the team game player's play-again path: it first moves the player to its exit
 * state, then logs the throwable under the "teamGame" tag.
 */
package com.yy.game.gamemodule.teamgame;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.GameLog;

class TeamGamePlayerErrorTask extends YYTaskExecutor.RunnableEx {
    final Throwable error;
    final TeamGamePlayer.PlayAgainTask owner;

    TeamGamePlayerErrorTask(TeamGamePlayer.PlayAgainTask owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        this.owner.player.handleState(TeamGamePlayer.STATE_EXIT);
        GameLog.log("teamGame", this.error);
    }
}
