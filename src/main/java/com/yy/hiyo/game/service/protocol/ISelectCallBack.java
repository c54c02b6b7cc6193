/*
 * Callbacks from a game select page. All are no-ops by default, so a caller that needs only the
 * chosen game overrides onGameSelected alone; show and close carry the page's own
 * GameSelectContext.
 */
package com.yy.hiyo.game.service.protocol;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameSelectContext;

/**
 * Told by a select page: shown, a game chosen (to be joined with the given context), closed.
 */
public interface ISelectCallBack {
    default void onSelectPageShown(GameSelectContext context) {
    }

    default void onGameSelected(GameInfo gameInfo, GamePlayContext context) {
    }

    default void onSelectPageClosed(GameSelectContext context) {
    }
}
