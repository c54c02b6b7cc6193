package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * Result of changing the team mode (TeamService.sendCommand); same shape as {@link CancelCallback}.
 */
public interface SendCommandCallback extends CancelCallback {
}
