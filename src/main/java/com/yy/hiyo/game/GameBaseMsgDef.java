package com.yy.hiyo.game;

/**
 * MsgDispatcher message ids that the game module sends to the rest of the app.
 */
public final class GameBaseMsgDef {
    private GameBaseMsgDef() {
    }

    /** Messages answered outside the game module (obj is the GameModel). */
    public static final class CallOutSide {
        private static final int BASE = 0x32000;

        /** Answers a Boolean: is the game being played for an activity. */
        public static final int IS_ACTIVITY_SYNC = BASE + 1;
        /** Answers a String: the activity's method uri. */
        public static final int GET_ACTIVITY_ID_SYNC = BASE + 2;

        private CallOutSide() {
        }
    }
}
