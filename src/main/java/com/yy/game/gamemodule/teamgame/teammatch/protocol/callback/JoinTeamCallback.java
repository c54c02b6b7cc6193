package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * Result of playing again (TeamService.joinTeam); same shape as {@link GameStatusCallback}.
 */
public interface JoinTeamCallback extends GameStatusCallback {
}
