package com.yy.hiyo.game.service;

import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * Game packages: whether a game can be played now, and the download queue.
 */
public interface IGameService {
    /** Where a game was started from. */
    enum GAME_FROM {
        FROM_HOME(1), FROM_IM(2), FROM_NOTIFY(3), FROM_CHANNEL(4), FROM_GAME(5);

        private final int value;

        GAME_FROM(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    boolean isGameValid(GameInfo gameInfo);

    void pauseAllDownload(String reason);

    void restartAllDownload(String reason);
}
