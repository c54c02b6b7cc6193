/*
 * Sends a PK player's room hooks to one GameMessageController built with this player. showRoom
 * starts it on the given container and hideRoom stops it. Barrage input and the barrage top offset
 * pass straight through to it.
 */
package com.yy.game.gamemodule.pkgame;

import android.view.ViewGroup;

import com.yy.framework.core.Environment;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

/**
 * Player of the 2v2 PK game (mode 7): the PK player; the room's top bar, emoji and barrage for
 * the four seats come from the 2v2 GameMessageController.
 */
public class PkGameTeamPlayer extends PkGamePlayer {

    /**
     * Created once per player and handed this player, so every showRoom and hideRoom pair drives
     * the same controller instance.
     */
    final GameMessageController roomController = new GameMessageController(this);

    public PkGameTeamPlayer(Environment environment, IGameLifecycle gameLifecycle) {
        super(environment, gameLifecycle);
    }

    @Override
    void showRoom(GamePlayContext context, ViewGroup container) {
        roomController.start(context, container);
    }

    @Override
    void hideRoom() {
        roomController.stop();
    }

    @Override
    void showBarrageInput() {
        roomController.showBarrageInput();
    }

    @Override
    void setBarrageTop(int top) {
        roomController.setBarrageTop(top);
    }
}
