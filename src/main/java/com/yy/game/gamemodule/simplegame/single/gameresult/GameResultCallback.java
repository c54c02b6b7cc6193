/*
 * Click callbacks that the single-game result window sends to its controller for exit, replay,
 * sharing and ranking.
 */
package com.yy.game.gamemodule.simplegame.single.gameresult;

import com.yy.framework.core.ui.UICallBacks;

public interface GameResultCallback extends UICallBacks {

    void onExitClick();

    void onPlayAgainClick();

    void onShareRecordClick();

    void onRankClick();
}
