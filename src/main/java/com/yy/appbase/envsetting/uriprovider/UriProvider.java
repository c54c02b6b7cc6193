/*
 * Builds back end URLs from one configurable host. getApiHost reads the "api_host" setting through
 * EnvSettings, falls back to the local default and strips trailing slashes; resolve prefixes
 * relative paths with it. Every URL getter here goes through resolve, so changing the setting
 * redirects all requests built after it, and the Ikxd hosts are the same API host.
 */
package com.yy.appbase.envsetting.uriprovider;

import com.yy.appbase.envsetting.EnvSettings;

/**
 * Back end URLs. The host comes from the env setting "api_host" (default
 * http://127.0.0.1:{@value #DEFAULT_PORT}); the path constants are relative and are resolved
 * against that host by HttpUtil.
 */
public final class UriProvider {
    public static final int DEFAULT_PORT = 18080;
    public static final String KEY_API_HOST = "api_host";
    public static final String KEY_IDC = "idc";

    public static final String GAME_JOIN_POST = "/game/join";
    public static final String GAME_MATCH_POST = "/game/match";
    public static final String GAME_FORCEEXIT_POST = "/game/forceExit";
    public static final String GAME_LEAVE_POST = "/game/leave";
    public static final String GAME_RESULT_POST = "/game/result";
    public static final String GAME_GET_GAME_WIN_DATA = "/game/getWinData";
    public static final String BULLET_SCRREN_URL = "/game/bulletScreen";

    private UriProvider() {
    }

    /** The API host, without a trailing slash. */
    public static String getApiHost() {
        String host = EnvSettings.instance().getString(KEY_API_HOST, null);
        // An empty setting counts as unset, so the default host is used.
        if (host == null || host.isEmpty()) {
            host = "http://127.0.0.1:" + DEFAULT_PORT;
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static void setApiHost(String host) {
        // Saved through EnvSettings and read again by the next getApiHost call; nothing is cached
        // here.
        EnvSettings.instance().setString(KEY_API_HOST, host);
    }

    public static String getIkxdApiHost() {
        return getApiHost();
    }

    public static String getIkxdSvrHost() {
        return getApiHost();
    }

    /** Data center number of the back end (setting "idc"; invite links carry it as a number), 0 when unset. */
    public static int getIdc() {
        // A stored value that is not a plain integer, such as "a1", yields 0 just like an unset
        // one.
        try {
            return Integer.parseInt(EnvSettings.instance().getString(KEY_IDC, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Resolves a relative path against the API host; absolute URLs are returned unchanged. */
    public static String resolve(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return getApiHost() + (url.startsWith("/") ? url : "/" + url);
    }

    public static String generateApiUrl(String path) {
        return resolve(path);
    }

    public static String generateGameListApiUrl(String path) {
        return resolve(path);
    }

    public static String getVoiceRoomGameList() {
        return resolve("/gameMeta/go/getVoiceRoomGameList");
    }

    public static String getResultTipsConfig() {
        return resolve("/game/getResultTipsConfig");
    }

    public static String getCooperationRank() {
        return resolve("/game/getCooperationRank");
    }

    public static String getSingleGameExcitationInfo() {
        return resolve("/single/getExcitationInfo");
    }

    public static String getSingleGameResultUrl() {
        return resolve("/single/result");
    }
}
