/*
 * Groups game-wide constants in one holder that cannot be instantiated: a three-way result enum,
 * int codes for the pk play-again invite state, and long codes naming why a match cancel fired.
 */
package com.yy.hiyo.game.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Game definitions: result of a game, pk invite states, and match-cancel triggers.
 */
public final class GameDef {
    private GameDef() {
    }

    public enum GameResult {
        GAME_WIN, GAME_LOSE, GAME_DRAW
    }

    /** State of the "play again" invite on the pk result page. */
    public static final class PKGameInviteStatus {
        /**
         * Codes run from 0 to 3 and are compared as plain ints, so a new state must take an unused
         * number.
         */
        public static final int PLAY_AGAIN = 0;
        public static final int WAIT_OPPOENT = 1;
        public static final int OPPOENT_INVITE = 2;
        public static final int OPPOENT_LEAVE = 3;

        private PKGameInviteStatus() {
        }
    }

    /** Why a match is cancelled: 1 matched, 2 user cancel, 3 timeout. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Trigger {
        /**
         * With source retention the annotation itself is dropped at compile time; only these long
         * constants reach the running code.
         */
        long MATCHED = 1;
        long USER_CANCEL = 2;
        long TIMEOUT = 3;
    }
}
