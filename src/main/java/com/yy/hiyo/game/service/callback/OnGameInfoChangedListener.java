/*
 * Listener told when a list of games changes, with the source of that list and its games.
 */
package com.yy.hiyo.game.service.callback;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInfoSource;

import java.util.List;

/**
 * Told when a game list changes.
 */
public interface OnGameInfoChangedListener {
    void onGameInfoChanged(GameInfoSource source, List<GameInfo> gameInfoList);
}
