/*
 * Base for controllers that route game-to-app calls to a set of IGameCallAppHandler objects and
 * give them the Cocos proxy service. Subclasses supply registerHandlers, and initController runs
 * it before the onAfterInit hook.
 */
package com.yy.game.module.jscallappmodule;

import com.yy.appbase.core.DefaultController;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;
import com.yy.hiyo.game.service.ICocosProxyService;

public abstract class BaseGameCallAppController extends DefaultController {
    ICocosProxyService cocosProxyService;
    private IGameCallAppHandler[] handlers;

    public BaseGameCallAppController(Environment environment, ICocosProxyService cocosProxyService, IGameCallAppHandler[] handlers) {
        super(environment);
        this.cocosProxyService = cocosProxyService;
        this.handlers = handlers;
    }

    public IGameCallAppHandler[] getHandlers() {
        return handlers;
    }

    /**
     * Final, so subclasses cannot change the register-then-hook order; onBeforeInit is not called
     * from here.
     */
    public final void initController() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("BaseGameCallAppController", "init");
        }

        registerHandlers();

        onAfterInit();
    }

    protected abstract void registerHandlers();

    public void onBeforeInit() {

    }

    public void onAfterInit() {

    }

    public ICocosProxyService getCocosProxyService() {
        return cocosProxyService;
    }
}
