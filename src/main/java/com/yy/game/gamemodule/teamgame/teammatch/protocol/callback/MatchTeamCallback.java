package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * Result of joining a friend's team (TeamService.matchTeam); same shape as {@link MatchProgressCallback}.
 */
public interface MatchTeamCallback extends MatchProgressCallback {
}
