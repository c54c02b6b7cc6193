/*
 * Answers the orientation query from the application context's current configuration, reduces it
 * to one of two strings and replies on the callback type.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import android.content.Context;
import android.content.res.Configuration;

import com.yy.base.env.RuntimeContext;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the screen orientation ("portrait" or "landscape").
 */
public class ScreenOrientationHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.getScreenOrientation";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getScreenOrientation.callback";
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
            Context ctx = RuntimeContext.sApplicationContext;
            // Without an application context the value falls back to portrait rather than failing.
            int o = ctx == null ? Configuration.ORIENTATION_PORTRAIT : ctx.getResources().getConfiguration().orientation;
            // Only ORIENTATION_LANDSCAPE maps to landscape; portrait, undefined and any other
            // value all report portrait.
            r.put("orientation", o == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            reply(callback, r);
        } catch (Exception e) {
            // Exceptions are logged, and the game then gets no reply.
            com.yy.base.logger.MLog.error("ScreenOrientationHandler", e);
        }
    }
}
