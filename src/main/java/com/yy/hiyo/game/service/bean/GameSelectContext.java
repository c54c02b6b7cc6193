/*
 * Plain holder for opening a game's select page: the game id and one of the select mode strings.
 * Both are null until set and are not checked here.
 */
package com.yy.hiyo.game.service.bean;

/**
 * A request to open a game's select page (mode/level selection).
 */
public class GameSelectContext extends AbstractGameContext {
    private String gameId;
    /** "selectOpenGame", "selectDownloadGame" or "selectDownloadAndOpen"; null for none. */
    private String gameSelectMode;

    public GameSelectContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getGameSelectMode() { return gameSelectMode; }
    public void setGameSelectMode(String gameSelectMode) { this.gameSelectMode = gameSelectMode; }
}
