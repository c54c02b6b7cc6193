/*
 * Holds the ids used as Message.what for app-wide messages. Each id is a private base plus a small
 * unique index, for example MSG_GO_TO_HOME_PAGE is 0x20000 + 1 = 0x20001. A new id takes the next
 * index; reusing an index would send two different messages to the same handlers.
 */
package com.yy.framework.core;

/**
 * Ids of the app-wide messages sent through MsgDispatcher.
 */
public final class BaseMsgDef {

    private BaseMsgDef() {
    }

    private static final int BASE = 0x20000;

    public static final int MSG_GO_TO_HOME_PAGE = BASE + 1;
    public static final int MSG_OPEN_PROFILE_NEW_WINDOW = BASE + 2;
    public static final int MSG_OPEN_SINGLE_GAME_LIST_WINDOW = BASE + 3;
    public static final int MSG_CHECK_SELF_COIN_ENOUGH = BASE + 4;
    public static final int MSG_GAME_SCREEN_SHOT_SHARE = BASE + 5;
    public static final int MSG_SEND_SHORTCUT_TO_DESKTOP = BASE + 6;
    public static final int SINGLE_GAME_RELIVE_SHARE = BASE + 7;
    public static final int REPORT_FEEDBACK = BASE + 8;
    public static final int IM_ROOM_SHOW = BASE + 9;
    public static final int UPDATE_HOME_LIST_GAME_ICON = BASE + 10;
    public static final int QUERY_CURRENT_GAME_ICON_ID = BASE + 11;
    public static final int ON_RECEIVE_GAME_ICON_NOTIFY = BASE + 12;
}
