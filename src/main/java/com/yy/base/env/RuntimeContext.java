/*
 * Static holder of process-wide flags and the application context. init and the setters fill it
 * in, and any code reads it without locking. sIsAppStartFinished and sVoiceRoomId are volatile, so
 * writes to them become visible to other threads at once.
 */
package com.yy.base.env;

import android.content.Context;

/**
 * Process-wide runtime state, filled in by the app's start code.
 */
public final class RuntimeContext {

    /** The application context; set once at start. */
    public static Context sApplicationContext;
    /** Whether this is a debuggable build. */
    public static boolean sIsDebuggable;
    /** Whether the app's start sequence has finished. */
    public static volatile boolean sIsAppStartFinished;
    /** Game id that a pre-download at start was made for ("" when none). */
    public static String sPreLoadGameId = "";
    /** Deep link that opened the first game ("" when none). */
    public static String sFirstGameDeepLink = "";

    private static boolean sInGray;
    private static boolean sLocalBuild;
    private static boolean sNewInstalled;
    private static volatile String sVoiceRoomId = "";

    private RuntimeContext() {
    }

    public static void init(Context context, boolean debuggable) {
        // Prefers the application context, so a passed-in Activity isn't kept alive by this static
        // field; it falls back to the given context when that has no application context.
        sApplicationContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        sIsDebuggable = debuggable;
    }

    /** Whether this build is a gray (pre-release) build. */
    public static boolean isInGray() {
        return sInGray;
    }

    public static void setInGray(boolean inGray) {
        sInGray = inGray;
    }

    /** Whether this build was made locally by a developer. */
    public static boolean isLocalBuild() {
        return sLocalBuild;
    }

    public static void setLocalBuild(boolean localBuild) {
        sLocalBuild = localBuild;
    }

    /** Whether this run is the first one after installing. */
    public static boolean isNewInstalled() {
        return sNewInstalled;
    }

    public static void setNewInstalled(boolean newInstalled) {
        sNewInstalled = newInstalled;
    }

    /** Id of the voice room the user is in, "" when none. */
    public static String getVoiceRoomId() {
        return sVoiceRoomId;
    }

    public static void setVoiceRoomId(String roomId) {
        // Stores null as "", so readers can compare the value without a null check.
        sVoiceRoomId = roomId == null ? "" : roomId;
    }
}
