/*
 * Stand-in for the game SDK (com.yy.hago.gamesdk, not served): small working replacement, only the
 * members this module calls. The remote game debugging service: a developer
 * registers a game id with a debug package URL (on 127.0.0.1 through a setting) and whether to
 * check the package md5; the download code then fetches that URL instead of the CDN one. Engine
 * log lines are kept in memory (the last few hundred) for the debug panel. Kotlin callers reach the
 * members statically, Java callers through {@code RemoteGameDebugService.Companion}.
 */
package com.yy.hago.gamesdk.remotedebug;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RemoteGameDebugService {

    public static final Companion Companion = new Companion();

    private static final int MAX_LOGS = 500;
    private static final Map<String, DebugGame> sDebugGames = new ConcurrentHashMap<>();
    private static final ArrayDeque<String> sLogs = new ArrayDeque<>();

    private static final class DebugGame {
        final String url;
        final boolean checkMd5;

        DebugGame(String url, boolean checkMd5) {
            this.url = url;
            this.checkMd5 = checkMd5;
        }
    }

    private RemoteGameDebugService() {
    }

    /** Registers a game for remote debugging; its package is downloaded from url. */
    public static void startDebug(String gameId, String url, boolean checkMd5) {
        if (gameId != null && url != null && url.length() > 0) {
            sDebugGames.put(gameId, new DebugGame(url, checkMd5));
        }
    }

    public static void stopDebug(String gameId) {
        if (gameId != null) {
            sDebugGames.remove(gameId);
        }
    }

    public static boolean useRemoteIp(String gameId) {
        return gameId != null && sDebugGames.containsKey(gameId);
    }

    /** True unless the game is being debugged with the md5 check turned off. */
    public static boolean checkMD5(String gameId) {
        DebugGame game = gameId != null ? sDebugGames.get(gameId) : null;
        return game == null || game.checkMd5;
    }

    /** The debug package URL for a debugged game, or "" to keep the normal download URL. */
    public static String replaceDownloadUrl(String url, String gameId) {
        DebugGame game = gameId != null ? sDebugGames.get(gameId) : null;
        return game != null ? game.url : "";
    }

    public static void writeLog(String msg) {
        if (msg == null) {
            return;
        }
        synchronized (sLogs) {
            if (sLogs.size() >= MAX_LOGS) {
                sLogs.pollFirst();
            }
            sLogs.addLast(msg);
        }
    }

    public static List<String> getLogs() {
        synchronized (sLogs) {
            return new ArrayList<>(sLogs);
        }
    }

    /** The Kotlin companion object, as Java callers reach it. */
    public static final class Companion {
        private Companion() {
        }

        public void startDebug(String gameId, String url, boolean checkMd5) {
            RemoteGameDebugService.startDebug(gameId, url, checkMd5);
        }

        public void stopDebug(String gameId) {
            RemoteGameDebugService.stopDebug(gameId);
        }

        public boolean useRemoteIp(String gameId) {
            return RemoteGameDebugService.useRemoteIp(gameId);
        }

        public boolean checkMD5(String gameId) {
            return RemoteGameDebugService.checkMD5(gameId);
        }

        public String replaceDownloadUrl(String url, String gameId) {
            return RemoteGameDebugService.replaceDownloadUrl(url, gameId);
        }

        public void writeLog(String msg) {
            RemoteGameDebugService.writeLog(msg);
        }

        public List<String> getLogs() {
            return RemoteGameDebugService.getLogs();
        }
    }
}
