/*
 * Defines the int ids of game-module notifications as consecutive offsets from one private base,
 * so the ids run from 0x30001 to 0x3000F.
 */
package com.yy.hiyo.game.base;

/**
 * Notification ids of the game module (NotificationCenter).
 */
public final class GameNotificationDef {
    /**
     * Shared base that keeps these ids in their own range; a new id should take the next unused
     * offset, BASE + 16, so that no two ids collide.
     */
    private static final int BASE = 0x30000;

    public static final int GAME_WIN_COUNT = BASE + 1;
    public static final int GAME_RESULT_INSEAT_SUCCESS = BASE + 2;
    public static final int GAME_MAINTAINING = BASE + 3;
    public static final int GAME_MATCH_NOT_HAVE = BASE + 4;
    public static final int GAME_ACCEPT_INVITE = BASE + 5;
    public static final int GAME_REJECT_INVITE = BASE + 6;
    public static final int GAME_FULL = BASE + 7;
    public static final int SINGLE_GAME_SHOW_TOAST_VIEW = BASE + 8;
    public static final int TEAM_GAME_START = BASE + 9;
    public static final int TEAM_GAME_DESTORY = BASE + 10;
    public static final int GAME_MODLE_INIT = BASE + 11;
    public static final int GAME_DOWNLOAD_START = BASE + 12;
    public static final int GAME_DOWNLOAD_FINISH = BASE + 13;
    public static final int GAME_DOWNLOAD_ERROR = BASE + 14;
    /** The MPL activity's rank result page is to show; extObj = OnMplRankGameResultShowEvent. */
    public static final int MPL_RANK_GAME_RESULT_SHOW = BASE + 15;

    /**
     * Private constructor: the class only holds constants and cannot be instantiated from outside.
     */
    private GameNotificationDef() {
    }
}
