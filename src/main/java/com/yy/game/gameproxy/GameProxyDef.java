/*
 * Holds the shared numeric constants of the app-to-game proxy channel.
 */
package com.yy.game.gameproxy;

/**
 * Constants of the app <-> game proxy channel.
 */
public final class GameProxyDef {
    /** Serialize number of app events sent to the game. */
    public static final int DEFAULT_SERIALIZE_NUM = 0;
    /** Call type of callbacks sent to the game. */
    public static final int DEFAULT_CALL_TYPE = 1;
    /** Tag of the "gameSendData" messages relayed from the engine's net proxy. */
    public static final int GAME_SEND_DATA_TAG = -10001;

    /**
     * The constructor is private, so this constant holder is never instantiated.
     */
    private GameProxyDef() {
    }
}
