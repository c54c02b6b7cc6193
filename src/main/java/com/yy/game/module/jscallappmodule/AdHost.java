/*
 * A package-private holder that pairs a CocosCallAppHandler with a game handle and a numeric game
 * id. All fields are final and set only in the constructor.
 */
package com.yy.game.module.jscallappmodule;

/**
 * The state of one legacy showAd call: the handler that serves it and the game context and
 * sequence id the ad result is sent back to.
 */
class AdHost {
    final CocosCallAppHandler handler;
    final String gameHandle;
    final long gameId;

    AdHost(CocosCallAppHandler handler, String gameHandle, long gameId) {
        this.handler = handler;
        this.gameHandle = gameHandle;
        this.gameId = gameId;
    }
}
