/*
 * Holds only the JoinFrom enum; the private constructor keeps the class from being instantiated.
 */
package com.yy.hiyo.game.service.bean;

/**
 * Where a game (or a match, or a select page) was started from.
 */
public final class GameContextDef {
    private GameContextDef() {
    }

    public enum JoinFrom {
        /**
         * Ids 1 to 5 match IGameService.GAME_FROM; 6 to 11 exist only here.
         */
        FROM_HOME(1),
        FROM_IM(2),
        FROM_NOTIFY(3),
        FROM_CHANNEL(4),
        FROM_GAME(5),
        FROM_MATCH(6),
        FROM_PLAY_AGAIN(7),
        FROM_GAME_INNER_MSG(8),
        FROM_INDIE_GAME_INVITE(9),
        FROM_GAME_GROUP(10),
        FROM_HAGO_GROUP(11);

        private final int id;

        JoinFrom(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
