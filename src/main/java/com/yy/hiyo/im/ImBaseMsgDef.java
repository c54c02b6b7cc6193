/*
 * Message ids for the IM module, all offset from one private base value.
 */
package com.yy.hiyo.im;

/**
 * Message ids (MsgDispatcher) of the IM module.
 */
public final class ImBaseMsgDef {
    /**
     * Each id is BASE plus a small offset, which keeps this module's ids in their own block.
     */
    private static final int BASE = 0x3A000;

    /** Shows a local game-invite tip in a chat; obj is a GameMessageModel, arg2 the tip kind. */
    public static final int IM_SEND_LOCAL_GAME_INVITE = BASE + 1;

    private ImBaseMsgDef() {
    }
}
