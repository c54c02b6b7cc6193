/*
 * Constants only, numbered in the 7_400_00x block, plus one alias. MSG_CHECK_USERS_COIN_ENOUGH
 * holds the same int as GameMsgDef.CHECK_USER_COINS, so a dispatcher keyed on the value treats a
 * message sent under either name the same way. The private constructor blocks instances.
 */
package com.yy.game.msg;

/**
 * Message ids (MsgDispatcher) of single games and team-game coin checks.
 */
public final class GameMessageController {
    /** obj: the result of a single game; shows its result window. */
    public static final int MSG_SINGLE_GAME_RESULT = 7_400_001;
    /** Uploads the record of a single game. */
    public static final int MSG_UPLOAD_SINGLE_GAME_RECORD = 7_400_002;
    /** Opens the rank page of a single game. */
    public static final int MSG_OPEN_SINGLE_GAME_RANK = 7_400_003;
    /** The single-game result window was left. */
    public static final int MSG_SINGLE_GAME_RESULT_EXIT = 7_400_004;
    /** Sync: the current user's coins. */
    public static final int MSG_GET_MY_COINS = 7_400_005;
    /** obj: a CheckGoinConifg; checks every team member has enough coins (the same check as GameMsgDef.CHECK_USER_COINS). */
    public static final int MSG_CHECK_USERS_COIN_ENOUGH = GameMsgDef.CHECK_USER_COINS;

    private GameMessageController() {
    }
}
