/*
 * Adds nothing to GamePlayContext; its type alone marks a 1v1 pk game.
 */
package com.yy.hiyo.game.service.bean.pkgame;

import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * A 1v1 pk game.
 */
public class PkGamePlayContext extends GamePlayContext {
    public PkGamePlayContext(GameContextDef.JoinFrom from) {
        super(from);
    }
}
