/*
 * Lists the notification kinds the app can push to a game: recording, upload and download, video
 * playback, group messages and video recording progress.
 */
package com.yy.hiyo.game.base.module.appcallgamemodle;

/**
 * Notifications the app sends to a running game; the name is the message type the game receives.
 */
public enum AppNotifyGameDefine {
    OnRecordStatusChangeNotify,
    OnDownLoadStatusChangeNotify,
    OnUpLoadStatusChangeNotify,
    OnPlayRecordStatusChangeNotify,
    PauseVideo,
    LoadingVideo,
    StartVideo,
    ErrorVideo,
    StopVideo,
    ResumeVideo,
    GroupMsgNotify,
    VideoRecordProgressNotify,
    VideoRecordEnd,
    VideoRecordERROR
}
