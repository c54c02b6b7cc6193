package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * Result of cancelling a match; same shape as {@link NotifyCallback}.
 */
public interface CancelMatchCallback extends NotifyCallback {
}
