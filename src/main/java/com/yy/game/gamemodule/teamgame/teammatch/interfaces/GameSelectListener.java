/*
 * Callback for reporting a game chosen in a channel, with its info.
 */
package com.yy.game.gamemodule.teamgame.teammatch.interfaces;

import com.yy.hiyo.game.base.bean.GameInfo;

public interface GameSelectListener {
    void onGameSelected(long channelId, String gameId, GameInfo gameInfo);
}
