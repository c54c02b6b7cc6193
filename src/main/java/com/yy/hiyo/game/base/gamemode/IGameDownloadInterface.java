/*
 * Callback contract for a game view's file loading. Each result carries the requestId of the
 * request it answers, so a caller can match results to requests.
 */
package com.yy.hiyo.game.base.gamemode;

/**
 * File loading of a running game view: results of the game's file requests and load progress.
 */
public interface IGameDownloadInterface {
    void onGetFileSuccess(String url, String srcFile, int requestId, boolean addToCocosPath);

    void onGetFileFail(String src, int code, int requestId, String msg);

    void fileNotInManifest(int requestId);

    void onProgress(String src, int totalDownloadSize, int current, int total);
}
