package com.yy.hiyo.game.service.bean;

/**
 * A request to open a game's select page (mode/level selection).
 */
public class GameSelectContext extends AbstractGameContext {
    private String gameId;
    private Integer gameSelectMode;

    public GameSelectContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public Integer getGameSelectMode() { return gameSelectMode; }
    public void setGameSelectMode(Integer gameSelectMode) { this.gameSelectMode = gameSelectMode; }
}
