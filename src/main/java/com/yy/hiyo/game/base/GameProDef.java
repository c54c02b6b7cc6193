/*
 * Int codes for an invite's source and for our side of it; both pairs use 1 and 2, so a value only
 * makes sense next to its field.
 */
package com.yy.hiyo.game.base;

/**
 * Invite protocol constants: where an invite came from and which side of it we are.
 */
public final class GameProDef {
    /** Invite sent from an IM chat. */
    public static final int IM_PK_REQ = 1;
    /** Invite sent from a group. */
    public static final int GROUP_PK_REQ = 2;

    /** We sent the invite. */
    public static final int STATE_SEND_INVITE = 1;
    /** We received the invite. */
    public static final int STATE_RECEIVE_INVITE = 2;

    private GameProDef() {
    }
}
