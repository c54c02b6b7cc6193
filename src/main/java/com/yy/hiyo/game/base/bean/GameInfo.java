/*
 * Describes one game for the lists and launch paths. It extends BasicGameInfo, from which it uses
 * gid, moduleGray and the moduler url, version and md5 fields, and adds display, rule, template,
 * screen, mode and status fields. An instance is made empty or with a gid and then filled through
 * setters, or made through newBuilder, whose Builder writes straight into one GameInfo and returns
 * that same object from build. The two list setters swap null for a new empty list, so
 * getMutiModeIdList and getLangList never return null.
 */
package com.yy.hiyo.game.base.bean;

import com.yy.hiyo.game.base.gamemode.MultiModeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Full description of one game as the game list serves it: identity, package, play mode, room and
 * team templates, screen direction, status flags and display urls.
 */
public class GameInfo extends BasicGameInfo {
    /** Screen direction values of {@link #getScreenDire()}. */
    public static final int SCREEN_PORTRAIT = 1;
    /**
     * Only SCREEN_LANDSCAPE is tested, by isHorizontalScreen; any other value, including
     * SCREEN_PORTRAIT or 0, reads as not horizontal.
     */
    public static final int SCREEN_LANDSCAPE = 2;

    /**
     * Set by the Builder constructor when the instance comes from newBuilder. It stays null after
     * either plain constructor until setSource is called.
     */
    private GameInfoSource source;
    private String gname;
    private String iconUrl;
    private String imIconUrl;
    private String jumpUri;
    private boolean quickJoin;
    private int minPlayerCount;
    private int playerCount;
    private String gameRule;
    private String gameRuleBgUrl;
    private String gamePrepareBgUrl;
    private boolean hide;
    private String chanGameDesc;
    private int gameMode;
    private int roomTemplate;
    private int teamTemplate;
    /**
     * Defaults to portrait, so a game whose direction is never set is not horizontal.
     */
    private int screenDire = SCREEN_PORTRAIT;
    private boolean fixing;
    private boolean full;
    private boolean betaTest;
    private boolean goldMode;
    private boolean webGame;
    private boolean arGame;
    private boolean supportFullScreen;
    private boolean newGameLoad;
    private boolean onlyOwnerShowRadio;
    private String singleGameShareBgUrl;
    private String teamTmpStaticUrl;
    private String teamTmpDynamicUrl;
    private List<Integer> mutiModeIdList = new ArrayList<>();
    private MultiModeInfo multiModeInfo;
    /**
     * -1 is the default until the Builder's dotFlag or setDotFlag supplies a value, so getDotFlag
     * returns -1 for an instance where neither ran.
     */
    private int dotFlag = -1;
    private int precipitationSource;
    private int gameType;
    private boolean jsGame;
    private int socketType;
    private List<String> langList = new ArrayList<>();
    /**
     * Starts as an empty string rather than null, but setDefLang stores whatever it is given, null
     * included.
     */
    private String defLang = "";

    public GameInfo() {
        super();
    }

    /**
     * Passes gid up to BasicGameInfo; every field declared here keeps its default, e.g. screenDire
     * 1 and dotFlag -1.
     */
    public GameInfo(String gid) {
        super(gid);
    }

    /**
     * Each call returns a new Builder holding a new GameInfo whose source is already set, so
     * builders never share an instance.
     */
    public static Builder newBuilder(GameInfoSource source) {
        return new Builder(source);
    }

    /** True when the game uses the new game loader (a game view that loads itself). */
    public static boolean isNewGameLoad(GameInfo info) {
        // A static form of isNewGameLoad that tolerates null: a null info yields false instead of
        // throwing.
        return info != null && info.newGameLoad;
    }

    public GameInfoSource getSource() { return source; }
    public void setSource(GameInfoSource source) { this.source = source; }
    public String getGname() { return gname; }
    public void setGname(String gname) { this.gname = gname; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getImIconUrl() { return imIconUrl; }
    public void setImIconUrl(String imIconUrl) { this.imIconUrl = imIconUrl; }
    public String getJumpUri() { return jumpUri; }
    public void setJumpUri(String jumpUri) { this.jumpUri = jumpUri; }
    public boolean isQuickJoin() { return quickJoin; }
    public void setQuickJoin(boolean quickJoin) { this.quickJoin = quickJoin; }
    public int getMinPlayerCount() { return minPlayerCount; }
    public void setMinPlayerCount(int minPlayerCount) { this.minPlayerCount = minPlayerCount; }
    public int getPlayerCount() { return playerCount; }
    public void setPlayerCount(int playerCount) { this.playerCount = playerCount; }
    public String getGameRule() { return gameRule; }
    public void setGameRule(String gameRule) { this.gameRule = gameRule; }
    public String getGameRuleBgUrl() { return gameRuleBgUrl; }
    public void setGameRuleBgUrl(String gameRuleBgUrl) { this.gameRuleBgUrl = gameRuleBgUrl; }
    public String getGamePrepareBgUrl() { return gamePrepareBgUrl; }
    public void setGamePrepareBgUrl(String gamePrepareBgUrl) { this.gamePrepareBgUrl = gamePrepareBgUrl; }
    public boolean isHide() { return hide; }
    public void setHide(boolean hide) { this.hide = hide; }
    public String getChanGameDesc() { return chanGameDesc; }
    public void setChanGameDesc(String chanGameDesc) { this.chanGameDesc = chanGameDesc; }
    public int getGameMode() { return gameMode; }
    public void setGameMode(int gameMode) { this.gameMode = gameMode; }
    public int getRoomTemplate() { return roomTemplate; }
    public void setRoomTemplate(int roomTemplate) { this.roomTemplate = roomTemplate; }
    public int getTeamTemplate() { return teamTemplate; }
    public void setTeamTemplate(int teamTemplate) { this.teamTemplate = teamTemplate; }
    public int getScreenDire() { return screenDire; }
    public void setScreenDire(int screenDire) { this.screenDire = screenDire; }
    public boolean isFixing() { return fixing; }
    public void setFixing(boolean fixing) { this.fixing = fixing; }
    public boolean isFull() { return full; }
    public void setFull(boolean full) { this.full = full; }
    public boolean isBetaTest() { return betaTest; }
    public void setBetaTest(boolean betaTest) { this.betaTest = betaTest; }
    public boolean isGoldMode() { return goldMode; }
    public void setGoldMode(boolean goldMode) { this.goldMode = goldMode; }
    public boolean isWebGame() { return webGame; }
    public void setWebGame(boolean webGame) { this.webGame = webGame; }
    public boolean isARGame() { return arGame; }
    public void setARGame(boolean arGame) { this.arGame = arGame; }
    public boolean isSupportFullScreen() { return supportFullScreen; }
    public void setSupportFullScreen(boolean supportFullScreen) { this.supportFullScreen = supportFullScreen; }
    public boolean isNewGameLoad() { return newGameLoad; }
    public void setNewGameLoad(boolean newGameLoad) { this.newGameLoad = newGameLoad; }
    public boolean isOnlyOwnerShowRadio() { return onlyOwnerShowRadio; }
    public void setOnlyOwnerShowRadio(boolean onlyOwnerShowRadio) { this.onlyOwnerShowRadio = onlyOwnerShowRadio; }
    public String getSingleGameShareBgUrl() { return singleGameShareBgUrl; }
    public void setSingleGameShareBgUrl(String url) { this.singleGameShareBgUrl = url; }
    public String getTeamTmpStaticUrl() { return teamTmpStaticUrl; }
    public void setTeamTmpStaticUrl(String url) { this.teamTmpStaticUrl = url; }
    public String getTeamTmpDynamicUrl() { return teamTmpDynamicUrl; }
    public void setTeamTmpDynamicUrl(String url) { this.teamTmpDynamicUrl = url; }
    public List<Integer> getMutiModeIdList() { return mutiModeIdList; }
    /**
     * A null list is replaced with a new empty one, so readers can iterate without a null check.
     */
    public void setMutiModeIdList(List<Integer> list) { this.mutiModeIdList = list != null ? list : new ArrayList<Integer>(); }
    public MultiModeInfo getMultiModeInfo() { return multiModeInfo; }
    public void setMultiModeInfo(MultiModeInfo multiModeInfo) { this.multiModeInfo = multiModeInfo; }
    /** Where the user last came to this game from (e.g. 3 = an expired invite). */
    public int getPrecipitationSource() { return precipitationSource; }
    public void setPrecipitationSource(int source) { this.precipitationSource = source; }
    /** Engine type of the game package. */
    public int getGameType() { return gameType; }
    public void setGameType(int gameType) { this.gameType = gameType; }
    /**
     * True only when screenDire equals SCREEN_LANDSCAPE (2); for example 1 or 0 both give false.
     */
    public boolean isHorizontalScreen() { return screenDire == SCREEN_LANDSCAPE; }
    /** The game runs on the JS engine. */
    public boolean isJSGame() { return jsGame; }
    public void setJSGame(boolean jsGame) { this.jsGame = jsGame; }
    /** Socket type of the game's network proxy; 0 = use the config, 2 = direct WebSocket. */
    public int getSocketType() { return socketType; }
    public void setSocketType(int socketType) { this.socketType = socketType; }
    /** Languages the game supports, e.g. "en", "pt-BR". */
    public List<String> getLangList() { return langList; }
    /**
     * Same null-to-empty rule as setMutiModeIdList, so getLangList is never null.
     */
    public void setLangList(List<String> langList) { this.langList = langList != null ? langList : new ArrayList<String>(); }
    public String getDefLang() { return defLang; }
    public void setDefLang(String defLang) { this.defLang = defLang; }
    public int getDotFlag() { return dotFlag; }
    public void setDotFlag(int dotFlag) { this.dotFlag = dotFlag; }

    @Override
    public String toString() {
        // Includes only gid, gname, gameMode and modulerVer; all other fields are left out of the
        // text.
        return "GameInfo{gid='" + gid + "', gname='" + gname + "', mode=" + gameMode + ", ver='" + modulerVer + "'}";
    }

    /**
     * Fills one GameInfo in place. Each method writes one field and returns this for chaining, and
     * build hands back that same instance without copying.
     */
    public static class Builder {
        /**
         * The single instance every builder method changes. Calling build twice returns the same
         * object, and builder calls made after build still change it.
         */
        private final GameInfo info = new GameInfo();

        /**
         * Package-private, so outside this package a Builder can only be obtained through
         * newBuilder.
         */
        Builder(GameInfoSource source) {
            info.source = source;
        }

        /**
         * gid is the only field the Builder sets through a setter. The rest, including the
         * inherited module fields, are assigned directly.
         */
        public Builder gid(String gid) { info.setGid(gid); return this; }
        public Builder gname(String v) { info.gname = v; return this; }
        public Builder iconUrl(String v) { info.iconUrl = v; return this; }
        public Builder imIconUrl(String v) { info.imIconUrl = v; return this; }
        public Builder jumpUri(String v) { info.jumpUri = v; return this; }
        public Builder quickJoin(boolean v) { info.quickJoin = v; return this; }
        public Builder minPlayerCount(int v) { info.minPlayerCount = v; return this; }
        public Builder playerCount(int v) { info.playerCount = v; return this; }
        public Builder gameRule(String v) { info.gameRule = v; return this; }
        public Builder gameRuleBgUrl(String v) { info.gameRuleBgUrl = v; return this; }
        public Builder gamePrepareBgUrl(String v) { info.gamePrepareBgUrl = v; return this; }
        public Builder hide(boolean v) { info.hide = v; return this; }
        /**
         * moduleGray and the moduler fields below are inherited from BasicGameInfo and are
         * assigned directly on the instance.
         */
        public Builder moduleGray(boolean v) { info.moduleGray = v; return this; }
        public Builder chanGameDesc(String v) { info.chanGameDesc = v; return this; }
        public Builder gameMode(int v) { info.gameMode = v; return this; }
        public Builder modulerUrl(String v) { info.modulerUrl = v; return this; }
        public Builder modulerVer(String v) { info.modulerVer = v; return this; }
        public Builder modulerMd5(String v) { info.modulerMd5 = v; return this; }
        public Builder roomTemplate(int v) { info.roomTemplate = v; return this; }
        public Builder teamTemplate(int v) { info.teamTemplate = v; return this; }
        public Builder screenDire(int v) { info.screenDire = v; return this; }
        public Builder webGame(boolean v) { info.webGame = v; return this; }
        public Builder goldMode(boolean v) { info.goldMode = v; return this; }
        public Builder dotFlag(int v) { info.dotFlag = v; return this; }

        /**
         * Returns the builder's own instance, not a copy, and checks none of the fields. Unset
         * ones keep their defaults, e.g. screenDire 1 and dotFlag -1.
         */
        public GameInfo build() {
            return info;
        }
    }
}
