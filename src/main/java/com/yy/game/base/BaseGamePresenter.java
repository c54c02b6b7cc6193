/*
 * Holds the GameMvpContext given to onInit and a destroyed flag set by onDestroy. The getters for
 * environment, cocos, entity, play context and env all delegate to that context, so they need
 * onInit first; before it, mvpContext is null.
 */
package com.yy.game.base;

import com.yy.framework.core.Environment;
import com.yy.game.module.appcallgamemodle.AppCallGameModule;
import com.yy.hiyo.game.base.module.ISupportHandler;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * Base of a presenter of a running game. It is initialised with the game's GameMvpContext and
 * offers the JS-call handlers it serves (getSupportHandler).
 */
public abstract class BaseGamePresenter implements ISupportHandler {
    private GameMvpContext mvpContext;
    private boolean destroyed;

    public void onInit(GameMvpContext mvpContext) {
        this.mvpContext = mvpContext;
        // onInit clears the flag, so a destroyed presenter becomes live again when it is
        // re-initialised.
        this.destroyed = false;
    }

    public GameMvpContext getMvpContext() {
        return mvpContext;
    }

    public boolean isInitialized() {
        return mvpContext != null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public Environment getEnvironment() {
        return mvpContext.getEnvironment();
    }

    public ICocosProxyService getCocos() {
        return mvpContext.getCocos();
    }

    public AppCallGameModule getEntity() {
        return mvpContext.getEntity();
    }

    public GamePlayContext getGameContext() {
        return mvpContext.getGameContext();
    }

    public GameMvpContext.GameEnv getGameEnv() {
        return mvpContext.getGameEnv();
    }

    /** The JS-call handlers this presenter serves; none by default. */
    @Override
    public IGameCallAppHandler[] getSupportHandler() {
        // Returns a new empty array on each call; subclasses override this to serve handlers.
        return new IGameCallAppHandler[0];
    }

    public void onDestroy() {
        // Only the flag changes; mvpContext is kept, so the getters still answer after destroy.
        destroyed = true;
    }
}
