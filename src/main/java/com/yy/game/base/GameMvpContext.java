/*
 * Immutable bundle passed to each presenter's onInit: every field is set in the constructor and
 * only read afterwards. No argument is checked, so a null passed in here comes back from its
 * getter.
 */
package com.yy.game.base;

import android.content.Context;

import com.yy.framework.core.Environment;
import com.yy.game.module.appcallgamemodle.AppCallGameModule;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * What the presenters of a running game share: the app environment, the cocos proxy, the
 * app -> game notifier, the play context and the game's window.
 */
public class GameMvpContext {

    /** Where the game is shown. */
    public interface GameEnv {
        /**
         * Asked through this method each time instead of being stored, so the window is looked up
         * when needed rather than fixed at construction.
         */
        GameWindow getGameWindow();
    }

    private final Context context;
    private final Environment environment;
    private final ICocosProxyService cocos;
    private final AppCallGameModule entity;
    private final GamePlayContext gameContext;
    private final GameEnv gameEnv;

    public GameMvpContext(Context context, Environment environment, ICocosProxyService cocos,
                          AppCallGameModule entity, GamePlayContext gameContext, GameEnv gameEnv) {
        this.context = context;
        this.environment = environment;
        this.cocos = cocos;
        this.entity = entity;
        this.gameContext = gameContext;
        this.gameEnv = gameEnv;
    }

    public Context getContext() {
        return context;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ICocosProxyService getCocos() {
        return cocos;
    }

    public AppCallGameModule getEntity() {
        return entity;
    }

    public GamePlayContext getGameContext() {
        return gameContext;
    }

    /**
     * Returns the GameEnv, not the window; call getGameWindow on it to reach the window.
     */
    public GameEnv getGameEnv() {
        return gameEnv;
    }
}
