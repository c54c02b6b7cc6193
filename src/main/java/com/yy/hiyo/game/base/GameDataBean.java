/*
 * Carries one game entry from the voice-room list as a mutable bean and converts it into the app's
 * GameInfo. toGameInfo copies every field into a GameInfo builder created for the given source,
 * renaming a few on the way, and adds the caller's dotFlag. The bean itself holds no logic beyond
 * that conversion.
 */
package com.yy.hiyo.game.base;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInfoSource;

/**
 * A game as the voice-room game list serves it (JSON "gameVo"); {@link #toGameInfo} turns it into a
 * GameInfo.
 */
public class GameDataBean {
    private String id;
    private String title;
    private String iconUrl;
    private String imIconUrl;
    private boolean quickJoin;
    private int gameMode;
    private int minPlayerCount;
    private String gameRule;
    private String gameRuleBgUrl;
    private String gamePrepareBgUrl;
    private String url;
    /**
     * version, md5, screenDire, roomTemplate, teamTemplate and hide have no accessors here;
     * toGameInfo is their only shown reader.
     */
    private String version;
    private String md5;
    private boolean webGame;
    /**
     * Defaults to portrait, so an entry whose screen direction is never set converts to a portrait
     * GameInfo.
     */
    private int screenDire = GameInfo.SCREEN_PORTRAIT;
    private int roomTemplate;
    private int teamTemplate;
    private boolean hide;

    /**
     * Static so it can take a null bean; source picks the GameInfo builder, and dotFlag comes from
     * the caller, not from the bean.
     */
    public static GameInfo toGameInfo(GameDataBean bean, GameInfoSource source, int dotFlag) {
        // A null bean gives a null GameInfo, so callers must check the result before using it.
        if (bean == null) {
            return null;
        }
        // Fields are renamed on the way: id becomes gid, title becomes gname, and url, version and
        // md5 become modulerUrl, modulerVer and modulerMd5; every other field keeps its name.
        GameInfo info = GameInfo.newBuilder(source)
                .gid(bean.id)
                .gname(bean.title)
                .iconUrl(bean.iconUrl)
                .imIconUrl(bean.imIconUrl)
                .quickJoin(bean.quickJoin)
                .gameMode(bean.gameMode)
                .minPlayerCount(bean.minPlayerCount)
                .gameRule(bean.gameRule)
                .gameRuleBgUrl(bean.gameRuleBgUrl)
                .gamePrepareBgUrl(bean.gamePrepareBgUrl)
                .modulerUrl(bean.url)
                .modulerVer(bean.version)
                .modulerMd5(bean.md5)
                .webGame(bean.webGame)
                .screenDire(bean.screenDire)
                .roomTemplate(bean.roomTemplate)
                .teamTemplate(bean.teamTemplate)
                .hide(bean.hide)
                .dotFlag(dotFlag)
                .build();
        return info;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getImIconUrl() { return imIconUrl; }
    public void setImIconUrl(String imIconUrl) { this.imIconUrl = imIconUrl; }
    public boolean isQuickJoin() { return quickJoin; }
    public void setQuickJoin(boolean quickJoin) { this.quickJoin = quickJoin; }
    public int getGameMode() { return gameMode; }
    public void setGameMode(int gameMode) { this.gameMode = gameMode; }
    public int getMinPlayerCount() { return minPlayerCount; }
    public void setMinPlayerCount(int minPlayerCount) { this.minPlayerCount = minPlayerCount; }
    public String getGameRule() { return gameRule; }
    public void setGameRule(String gameRule) { this.gameRule = gameRule; }
    public String getGameRuleBgUrl() { return gameRuleBgUrl; }
    public void setGameRuleBgUrl(String gameRuleBgUrl) { this.gameRuleBgUrl = gameRuleBgUrl; }
    public String getGamePrepareBgUrl() { return gamePrepareBgUrl; }
    public void setGamePrepareBgUrl(String gamePrepareBgUrl) { this.gamePrepareBgUrl = gamePrepareBgUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isWebGame() { return webGame; }
    public void setWebGame(boolean webGame) { this.webGame = webGame; }
}
