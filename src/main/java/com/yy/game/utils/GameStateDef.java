package com.yy.game.utils;

/**
 * States reported for a game session.
 */
public final class GameStateDef {

    /** Why a game session ended, as reported. */
    public enum GAME_FINISH_REASON {
        /** The game was played to its end. */
        FINISH(1),
        /** The game was left or broken off. */
        FORCE_FINISH(2),
        /** The game never started. */
        NOT_START(3);

        private final int value;

        GAME_FINISH_REASON(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static GAME_FINISH_REASON fromValue(int value) {
            for (GAME_FINISH_REASON r : values()) {
                if (r.value == value) {
                    return r;
                }
            }
            return null;
        }
    }

    private GameStateDef() {
    }
}
