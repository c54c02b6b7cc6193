/*
 * Four constants numbered 7_300_001 to 7_300_004 in their own block, apart from the other id
 * classes; the class cannot be instantiated.
 */
package com.yy.game.msg;

/**
 * Message ids (MsgDispatcher) of the new-user game guide.
 */
public final class GameMessageDef {
    public static final int MSG_NEW_USER_MATCH_AI = 7_300_001;
    public static final int MSG_NEW_USER_GAME_RESULT_GUIDE = 7_300_002;
    public static final int MSG_NEW_USER_WIN_COUNT = 7_300_003;
    public static final int MSG_NEW_USER_GAME_WIN = 7_300_004;

    private GameMessageDef() {
    }
}
