package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * Result of leaving the team (TeamService.queryTeam); same shape as {@link RoomJoinCallback}.
 */
public interface QueryTeamCallback extends RoomJoinCallback {
}
