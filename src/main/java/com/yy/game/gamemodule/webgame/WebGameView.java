/*
 * Chooses the path that the default game view loads for a web game.
 */
package com.yy.game.gamemodule.webgame;

import com.yy.base.utils.StringUtils;
import com.yy.game.gamemodule.base.gameview.DefaultGameView;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * Game view of a web (or cloud) game: the engine loads the game's url (the play context's, else
 * the game's own); a game without one runs from its downloaded package.
 */
public class WebGameView extends DefaultGameView {

    public WebGameView(GameWindow window, int layerType) {
        super(window, layerType);
    }

    @Override
    protected String gamePath(GamePlayContext context) {
        // The play context's url wins, then the game info's getModulerUrl. For example, an empty
        // context url with a set moduler url loads the moduler url, and with both empty the
        // default path is used.
        String url = StringUtils.isNotEmpty(context.getGameUrl()) ? context.getGameUrl() : context.getGameInfo().getModulerUrl();
        return StringUtils.isNotEmpty(url) ? url : super.gamePath(context);
    }
}
