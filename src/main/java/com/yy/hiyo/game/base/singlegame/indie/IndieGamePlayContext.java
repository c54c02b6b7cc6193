/*
 * Extends the game play context with an indie game's payload string and the GameAction to run when
 * the game opens. Both stay null until set.
 */
package com.yy.hiyo.game.base.singlegame.indie;

import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * An indie game: the game's payload and the action it should perform when it opens.
 */
public class IndieGamePlayContext extends GamePlayContext {
    private String payload;
    private GameAction gameAction;

    /**
     * The join source is passed straight to GamePlayContext.
     */
    public IndieGamePlayContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public String getPayload() { return payload; }
    public void setPayload(String payload) { this.payload = payload; }
    public GameAction getGameAction() { return gameAction; }
    public void setGameAction(GameAction gameAction) { this.gameAction = gameAction; }
}
