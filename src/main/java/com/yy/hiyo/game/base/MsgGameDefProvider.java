/*
 * Message ids sit at offsets from a private base; the only one defined is 0x31001.
 */
package com.yy.hiyo.game.base;

/**
 * MsgDispatcher message ids provided by the game module.
 */
public final class MsgGameDefProvider {
    private static final int BASE = 0x31000;

    public static final int SELECT_SAMESCREEN = BASE + 1;

    private MsgGameDefProvider() {
    }
}
