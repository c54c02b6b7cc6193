package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * Result of fetching the team being played (TeamService.addDissolveCallback); same shape as {@link TeamDissolveCallback}.
 */
public interface DissolveCallback extends TeamDissolveCallback {
}
