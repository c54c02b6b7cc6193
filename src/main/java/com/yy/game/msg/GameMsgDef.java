/*
 * Constants in the 7_200_00x block. CHECK_USER_COINS is also exposed as
 * com.yy.game.msg.GameMessageController.MSG_CHECK_USERS_COIN_ENOUGH, so changing its value changes
 * both names. The private constructor prevents instances.
 */
package com.yy.game.msg;

/**
 * Message ids (MsgDispatcher) the game module sends and handles: coins and indie games.
 */
public final class GameMsgDef {
    /** Sync: the current user's gold coins. */
    public static final int MSG_GET_SELF_COINS = 7_200_001;
    /** obj: a callback that gets the coin result of the last game. */
    public static final int MSG_GET_COIN_RESULT = 7_200_002;
    /** obj: a CheckGoinConifg; checks the user has enough coins to play. */
    public static final int CHECK_USER_COINS = 7_200_003;
    /** Sync: the current user's gold info for a game. */
    public static final int QUERY_USER_GOLD_INFO = 7_200_004;
    /** Opens an indie game. */
    public static final int MSG_INDIE_GAME = 7_200_005;

    private GameMsgDef() {
    }
}
