/*
 * Declares the operations a game download manager offers: starting downloads, with or without a
 * flag, and cancelling them, querying download state per game or gid, and receiving finished,
 * failed and removed notifications. It also sets Wi-Fi-only and background download conditions.
 */
package com.yy.game.download;

import androidx.annotation.NonNull;

import com.yy.hiyo.game.base.bean.BasicGameInfo;
import com.yy.hiyo.game.base.bean.GameDownloadInfo;

public interface GameDownloadManager2 {
    void onGameRemoved(String gid);

    void onDownloadFinished(String gid);

    void onDownloadError(BasicGameInfo gameInfo);

    boolean isGameDownloaded(BasicGameInfo gameInfo);

    boolean startDownload(@NonNull BasicGameInfo gameInfo, GameDownloadInfo.DownloadType type);

    boolean startDownloadWithFlag(@NonNull BasicGameInfo gameInfo, GameDownloadInfo.DownloadType type, int flag);

    boolean isDownloading(BasicGameInfo gameInfo);

    void setDownloadConditions(boolean onlyWifi, boolean background);

    /**
     * 取消下载
     */
    void cancelDownload(BasicGameInfo basicGameInfo);

    /**
     * 正在下载中的个数
     */
    int getDownloadingCount();

    boolean isGidDownloading(String gid);

}
