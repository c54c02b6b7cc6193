/*
 * Game context for the mode center that adds a settable GameInfo to the base context. It stays
 * null until setGameInfo is called, and the controller refuses to show without it.
 */
package com.yy.game.gamemodule.teamgame.modecenter;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.AbstractGameContext;
import com.yy.hiyo.game.service.bean.GameContextDef;

public class ModeCenterGameContext extends AbstractGameContext {
    private GameInfo gameInfo;

    public ModeCenterGameContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
