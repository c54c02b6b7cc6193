/*
 * Holds the notification ids, each a private base plus a small index, so N_STARTUP_FINISHED is
 * 0x10000 + 1 = 0x10001. The base differs from BaseMsgDef's, which keeps notification ids and
 * message ids apart. The payload type stated for an id is an agreement the code does not check, so
 * an observer that casts extObj must match it.
 */
package com.yy.framework.core;

/**
 * Ids of the app-wide notifications sent through NotificationCenter.
 */
public final class NotificationDef {

    private NotificationDef() {
    }

    private static final int BASE = 0x10000;

    /** The app's start sequence finished. */
    public static final int N_STARTUP_FINISHED = BASE + 1;
    /** One second after the start sequence finished. */
    public static final int N_STARTUP_FINISHED_AFTER_1_SECONDS = BASE + 2;
    /** The app went to foreground or background; extObj is a Boolean (true = foreground). */
    public static final int N_FOREGROUND_CHANGE = BASE + 3;
    /** The logged-in account changed. */
    public static final int N_LOGIN_ACCOUNT_CHANGED = BASE + 4;
    /** A VK share finished; extObj is a Boolean (true = shared). */
    public static final int N_VK_SHARE_SUCCESS = BASE + 5;
    /** A web page window was closed; extObj is its URL. */
    public static final int N_WEB_VIEW_WINDOW_CLOSED = BASE + 6;
    /** A window opened by URI stopped; extObj is its URI. */
    public static final int URI_WINDOW_STOP = BASE + 7;
}
