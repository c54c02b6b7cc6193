/*
 * Answers the join-source query with the integer fixed at construction, which is the same on every
 * call.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;


import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers where the player joined the game from (the play context's join source id).
 */
public class JoinFromHandler implements IGameCallAppHandler {
    /**
     * Source id handed in by the creator; it never changes, so repeated queries always agree.
     */
    private final int from;

    public JoinFromHandler(int from) {
        this.from = from;
    }

    @Override
    public String getType() {
        return "hg.getJoinFrom";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getJoinFrom.callback";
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
            JSONObject r = new JSONObject();
            // Sent as a JSON number, so a handler built with 3 replies {"from":3}.
            r.put("from", from);
            reply(callback, r);
        } catch (Exception e) {
            // A failure is logged and leaves the game without a reply.
            com.yy.base.logger.MLog.error("JoinFromHandler", e);
        }
    }
}
