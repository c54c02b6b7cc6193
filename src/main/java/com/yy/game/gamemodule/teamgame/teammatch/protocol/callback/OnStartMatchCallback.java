package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * Result of member updates during a match (TeamService.addMatchListener); same shape as {@link UserUpdateCallback}.
 */
public interface OnStartMatchCallback extends UserUpdateCallback {
}
