/*
 * Callback contract passing a result code with game mode, id and context.
 */
package com.yy.game.gamemodule.simplegame.protocol.callback;

public interface ProtocolCallbacks {

    interface ResultCallback {
        void onResult(int code, String gameMode, String gameId, String context);

    }

}
