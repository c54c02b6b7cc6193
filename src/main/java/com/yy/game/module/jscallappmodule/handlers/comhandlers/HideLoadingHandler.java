/*
 * Lets the game hide its loading page: the host-supplied action runs, and the reply code tells
 * whether an action was set.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;


import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * The game asks to hide its loading page; the host's action runs.
 */
public class HideLoadingHandler implements IGameCallAppHandler {
    /**
     * Action run on each request; while it is null, requests only get code -1.
     */
    private Runnable onHide;

    public HideLoadingHandler() {
    }

    public HideLoadingHandler(Runnable onHide) {
        this.onHide = onHide;
    }

    public void setOnHide(Runnable onHide) {
        this.onHide = onHide;
    }

    @Override
    public String getType() {
        return "hg.hideLoading";
    }

    @Override
    public String getTypeCallback() {
        return "hg.hideLoading.callback";
    }

    @Override
    public CocosProxyType getEvent() {
        return null;
    }

    @Override
    public CocosProxyType getEventCallback() {
        return null;
    }

    @Override
    public <E> void callApp(E reqJson, IComGameCallAppCallBack callback) {
        try {
            // The action runs before the reply, so code 0 means it has already returned; if it
            // throws, the catch logs the exception and no reply is sent.
            if (onHide != null) {
                onHide.run();
            }
            JSONObject r = new JSONObject();
            // The code is 0 when an action ran and -1 when none was set.
            r.put("code", onHide != null ? 0 : -1);
            reply(callback, r);
        } catch (Exception e) {
            com.yy.base.logger.MLog.error("HideLoadingHandler", e);
        }
    }
}
