/*
 * Carries one game's engine settings as mutable fields and flattens them into two fresh maps, one
 * for starting the runtime and one for starting the game. Most string fields default to the empty
 * string and searchPaths to an empty array, so the maps carry no null for them until a setter
 * stores one; gameUrl has no default. Several getters read the same field, so setting one switch
 * changes what each of its getters returns.
 */
package com.yy.game.cocos2d;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings a CocosGameView hands to the runtime: the runtime config (directories, language, log
 * level, engine switches) and the game config (game path and search paths). Filled by
 * GameEngineConfigHelper.makeEngineConfig and by CocosGameView.loadGame.
 *
 * <p>"engineType" is set from Kotlin as the run mode (9 = web game, 1 = other) and read by
 * CocosGameView as the engine name ("jsEngine", "js_ar", "luaEngine"); so the setter takes
 * either form and the getter returns the engine name, while the run mode is read with
 * {@link #getRunMode()}.
 */
public class EngineConfig {
    /**
     * Only setEngineName and setSearchPaths turn null into a default; the other setters store null
     * as given.
     */
    private String gid = "";
    /**
     * Stays null until set and goes into the game config as it is.
     */
    private String gameUrl;
    /**
     * Read both by isSurfaceViewMediaOverlay and by isZOrderMediaOverlay.
     */
    private boolean surfaceViewMediaOverlay;
    /**
     * Read both by isSurfaceViewOnTop and by isZOrderOnTop.
     */
    private boolean surfaceViewOnTop;
    /**
     * Sent to the runtime under the key "transparent".
     */
    private boolean trans;
    private String sharedWritableDir = "";
    /**
     * Sent to the runtime under the key "writableDir", which is spelled differently from this
     * field.
     */
    private String writeableDir = "";
    private String cacheDir = "";
    private String lang = "";
    private int gameType;
    private int gameMode;
    /**
     * Also returned by isWebSocketDirect; there is no separate flag for a direct socket.
     */
    private boolean webSocketEnabled;
    /**
     * Set only through setEngineType with a Number; there is no direct setter.
     */
    private int runMode;
    /**
     * Written by setEngineName and also by setEngineType with a non-number, so whichever call
     * comes later wins.
     */
    private String engineName = "";
    private boolean arGame;
    private boolean separateThread;
    private boolean horizontalScreen;
    private int logLevel;
    private boolean webAudioDebug;
    /**
     * The only switch that defaults to true.
     */
    private boolean allowLoopMode = true;
    private String gamePath = "";
    private String[] searchPaths = new String[0];

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public boolean isSurfaceViewMediaOverlay() {
        return surfaceViewMediaOverlay;
    }

    public void setSurfaceViewMediaOverlay(boolean v) {
        this.surfaceViewMediaOverlay = v;
    }

    public boolean isSurfaceViewOnTop() {
        return surfaceViewOnTop;
    }

    public void setSurfaceViewOnTop(boolean v) {
        this.surfaceViewOnTop = v;
    }

    public boolean isTrans() {
        return trans;
    }

    public void setTrans(boolean trans) {
        this.trans = trans;
    }

    public String getSharedWritableDir() {
        return sharedWritableDir;
    }

    public void setSharedWritableDir(String dir) {
        this.sharedWritableDir = dir;
    }

    public String getWriteableDir() {
        return writeableDir;
    }

    public void setWriteableDir(String dir) {
        this.writeableDir = dir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String dir) {
        this.cacheDir = dir;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isWebSocketEnabled() {
        return webSocketEnabled;
    }

    public void setWebSocketEnabled(boolean webSocketEnabled) {
        this.webSocketEnabled = webSocketEnabled;
    }

    /** The game talks to its server over a direct websocket (not the proxy). */
    public boolean isWebSocketDirect() {
        return webSocketEnabled;
    }

    /** The engine name ("jsEngine", "js_ar" or "luaEngine"). */
    public Object getEngineType() {
        // Returns the engine name typed as Object, to pair with setEngineType; the run mode is
        // never returned here.
        return engineName;
    }

    /** A number sets the run mode, a string the engine name. */
    public void setEngineType(Object type) {
        // Example: setEngineType(9) sets runMode to 9 and leaves engineName unchanged,
        // setEngineType("jsEngine") sets the name and leaves runMode unchanged, and null changes
        // nothing. A Double such as 9.7 is truncated to 9.
        if (type instanceof Number) {
            runMode = ((Number) type).intValue();
        } else if (type != null) {
            engineName = type.toString();
        }
    }

    public int getRunMode() {
        return runMode;
    }

    public String getEngineName() {
        return engineName;
    }

    public void setEngineName(String engineName) {
        // Null becomes the empty string, so getRuntimeConfig never sends a null engineName.
        this.engineName = engineName == null ? "" : engineName;
    }

    public boolean isArGame() {
        return arGame;
    }

    public void setArGame(boolean arGame) {
        this.arGame = arGame;
    }

    public boolean isSeparateThread() {
        return separateThread;
    }

    public void setSeparateThread(boolean separateThread) {
        this.separateThread = separateThread;
    }

    public boolean isHorizontalScreen() {
        return horizontalScreen;
    }

    public void setHorizontalScreen(boolean horizontalScreen) {
        this.horizontalScreen = horizontalScreen;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isWebAudioDebug() {
        return webAudioDebug;
    }

    public void setWebAudioDebug(boolean webAudioDebug) {
        this.webAudioDebug = webAudioDebug;
    }

    public boolean getAllowLoopMode() {
        return allowLoopMode;
    }

    public void setAllowLoopMode(boolean allowLoopMode) {
        this.allowLoopMode = allowLoopMode;
    }

    public boolean isZOrderOnTop() {
        return surfaceViewOnTop;
    }

    public boolean isZOrderMediaOverlay() {
        return surfaceViewMediaOverlay;
    }

    public String getGamePath() {
        return gamePath;
    }

    public void setGamePath(String gamePath) {
        this.gamePath = gamePath;
    }

    public String[] getSearchPaths() {
        // Returns the stored array itself, not a copy.
        return searchPaths;
    }

    public void setSearchPaths(String[] searchPaths) {
        // Null becomes an empty array; a non-null array is stored by reference, so later changes
        // the caller makes to it show up here.
        this.searchPaths = searchPaths == null ? new String[0] : searchPaths;
    }

    /** Settings for GameLauncher.startRuntime. */
    public Map<String, Object> getRuntimeConfig() {
        // Builds a new map on each call, so callers may change it without touching this config.
        Map<String, Object> m = new HashMap<>();
        m.put("gid", gid);
        m.put("sharedWritableDir", sharedWritableDir);
        m.put("writableDir", writeableDir);
        m.put("cacheDir", cacheDir);
        m.put("lang", lang);
        // runMode goes out as an Integer and engineName as a String, whichever setter supplied
        // them.
        m.put("runMode", runMode);
        m.put("engineName", engineName);
        m.put("isArGame", arGame);
        m.put("separateThread", separateThread);
        m.put("horizontalScreen", horizontalScreen);
        m.put("logLevel", logLevel);
        m.put("webAudioDebug", webAudioDebug);
        m.put("transparent", trans);
        m.put("webSocketEnabled", webSocketEnabled);
        return m;
    }

    /** Settings for GameLauncher.startGame. */
    public Map<String, Object> getGameConfig() {
        Map<String, Object> m = new HashMap<>();
        m.put("gid", gid);
        m.put("gamePath", gamePath);
        // The array itself is put into the map, not a list or a copy.
        m.put("searchPaths", searchPaths);
        m.put("gameUrl", gameUrl);
        m.put("gameType", gameType);
        m.put("gameMode", gameMode);
        m.put("allowLoopMode", allowLoopMode);
        return m;
    }

    @Override
    public String toString() {
        return "EngineConfig{gid=" + gid + ", runMode=" + runMode + ", engine=" + engineName + ", gamePath=" + gamePath
                + ", searchPaths=" + Arrays.toString(searchPaths) + ", lang=" + lang + ", gameType=" + gameType + "}";
    }
}
