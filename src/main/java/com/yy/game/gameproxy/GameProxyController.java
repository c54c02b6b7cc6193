/*
 * Controller base that holds the ProxyContext it was built with; subclasses reach the game's event
 * sender and callback proxy through it.
 */
package com.yy.game.gameproxy;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.game.porxy.ProxyContext;

/**
 * Base of the controllers that serve a (Lua) game through the proxy channel: events and callbacks
 * go to the game through the ProxyContext.
 */
public class GameProxyController extends DefaultController {
    /**
     * Final and set once, so every getter reads the same context. The two shortcut getters ask it
     * again on each call and keep nothing.
     */
    protected final ProxyContext proxyContext;

    public GameProxyController(Environment environment, ProxyContext proxyContext) {
        super(environment);
        this.proxyContext = proxyContext;
    }

    public ProxyContext getProxyContext() {
        return proxyContext;
    }

    public ProxyContext.GameEventSender getGameEventSender() {
        return proxyContext.getGameEventSender();
    }

    public ProxyContext.CallbackProxy getCallbackProxy() {
        return proxyContext.getCallbackProxy();
    }
}
