/*
 * Declares the game package operations: a validity check, pausing and restarting all downloads
 * under a reason, immediate and silent pre-downloads, cancel, and queue queries.
 */
package com.yy.hiyo.game.service;

import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * Game packages: whether a game can be played now, and the download queue.
 */
public interface IGameService {
    /** Where a game was started from. */
    enum GAME_FROM {
        /**
         * Each constant carries a fixed int from 1 to 5, read through value().
         */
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

    /**
     * Each reason passed to pauseAllDownload is later released by passing the same reason here.
     */
    void restartAllDownload(String reason);

    /**
     * Queues the game's package (a patch when the registry holds an older version and one is
     * served); true when the package already is in place and nothing needs downloading.
     */
    boolean downloadGame(GameInfo gameInfo, GameDownloadInfo.DownloadType type);

    /** Fetches the package silently into the pre-download folder, to be moved in place later. */
    void preDownloadGame(GameInfo gameInfo);

    /** Stops and forgets the game's download. */
    void cancelDownload(GameInfo gameInfo);

    /** Whether the registry holds a complete package of the game. */
    boolean isGameDownloaded(String gid);

    /** by_hand and no_pause downloads still queued. */
    int getDownloadingCount();
}
