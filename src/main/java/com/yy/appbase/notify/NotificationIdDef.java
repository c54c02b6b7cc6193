/*
 * Integer notification ids for the app base layer, each offset from one base so they stay in their
 * own range; for example, GAME_DOWNLOAD_PAUSE is BASE + 13 = 0x3000D.
 */
package com.yy.appbase.notify;

/**
 * Notification ids (NotificationCenter) owned by the app base layer, in their own range.
 */
public final class NotificationIdDef {
    private static final int BASE = 0x30000;

    /** A channel notice message arrived; extObj carries the notice. */
    public static final int CHANNEL_NOTICE_NEW_MSG = BASE + 1;
    /** A single game best score changed; extObj carries the result data. */
    public static final int SINGLE_GAME_SCORE_UPDATE = BASE + 2;
    /** The long connection (websocket) connected. */
    public static final int WEBSOCKET_CONNECT = BASE + 3;
    /** Game package download events. */
    public static final int GAME_DOWNLOAD_START = BASE + 10;
    /**
     * Each download event has its own id, so a listener tells them apart by id alone; for example,
     * BASE + 12 (0x3000C) is the error.
     */
    public static final int GAME_DOWNLOAD_FINISH = BASE + 11;
    public static final int GAME_DOWNLOAD_ERROR = BASE + 12;
    public static final int GAME_DOWNLOAD_PAUSE = BASE + 13;
    public static final int GAME_DOWNLOAD_RESTART_ALL = BASE + 14;

    private NotificationIdDef() {
    }
}
