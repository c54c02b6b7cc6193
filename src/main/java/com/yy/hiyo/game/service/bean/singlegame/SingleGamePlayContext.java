/*
 * Adds nothing to GamePlayContext; its type alone marks a single-player game.
 */
package com.yy.hiyo.game.service.bean.singlegame;

import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * A single-player game.
 */
public class SingleGamePlayContext extends GamePlayContext {
    public SingleGamePlayContext(GameContextDef.JoinFrom from) {
        super(from);
    }
}
