/*
 * Passes every IGameService call to the GameDownloadManager2 given at construction. The manager
 * holds all download state, and this class keeps none of its own. Each method is a one-line
 * delegation. Before doing so, isGameValid, downloadGame and preDownloadGame turn away a null
 * GameInfo. downloadGame and preDownloadGame differ only in the isPreDownload flag they write onto
 * gameInfo.downloadInfo before startDownload.
 */
package com.yy.hiyo.game.service;

import com.yy.game.download.GameDownloadManager2;
import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * The game package service: answers whether a game can be played from its local package and
 * drives the download queue. GameDownloadManager2's method names do not say what each does; each
 * is called here by what it does.
 */
public class GameService implements IGameService {
    /**
     * Set once by the constructor and dereferenced by every method, so it must not be null.
     */
    private final GameDownloadManager2 downloads;

    public GameService(GameDownloadManager2 downloads) {
        this.downloads = downloads;
    }

    /** Checks the local package (and marks the state finished when it is valid). */
    @Override
    public boolean isGameValid(GameInfo gameInfo) {
        // A null game answers false without asking the manager; otherwise the manager's
        // isDownloading answer is returned as is.
        return gameInfo != null && downloads.isDownloading(gameInfo);
    }

    /** Each reason holds a pause until it is released by restartAllDownload. */
    @Override
    public void pauseAllDownload(String reason) {
        // The reason string goes to the manager unchanged.
        downloads.onGameRemoved(reason);
    }

    @Override
    public void restartAllDownload(String reason) {
        // Takes the same reason string that pauseAllDownload was given.
        downloads.onDownloadFinished(reason);
    }

    @Override
    public boolean downloadGame(GameInfo gameInfo, GameDownloadInfo.DownloadType type) {
        if (gameInfo == null) {
            return false;
        }
        // Asked for now, so a pre-downloaded package is taken from the pre-download folder.
        gameInfo.downloadInfo.isPreDownload = false;
        // The flag is written on the caller's own GameInfo, so it stays false on that object after
        // the call.
        return downloads.startDownload(gameInfo, type);
    }

    @Override
    public void preDownloadGame(GameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        gameInfo.downloadInfo.isPreDownload = true;
        // The type is always silent and startDownload's result is dropped, so the caller never
        // learns whether the package was already in place.
        downloads.startDownload(gameInfo, GameDownloadInfo.DownloadType.silent);
    }

    @Override
    public void cancelDownload(GameInfo gameInfo) {
        downloads.onDownloadError(gameInfo);
    }

    @Override
    public boolean isGameDownloaded(String gid) {
        // The gid is forwarded unchanged, with no null check of its own.
        return downloads.isGidDownloading(gid);
    }

    @Override
    public int getDownloadingCount() {
        return downloads.getDownloadingCount();
    }
}
