/*
 * Answers the safe-area query with four insets, of which only top can be non-zero; left, bottom
 * and right are always 0.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import android.content.Context;

import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.ScreenUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the screen's safe-area insets (status bar on top when the screen has a notch).
 */
public class GetSafeAreaHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.getSafeArea";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getSafeArea.callback";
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
            // top stays 0 when there is no application context or no notch; otherwise it equals
            // the status bar height, so a bar height of 96 gives top 96.
            int top = 0;
            // The context is checked first, so hasNotch is never called with null.
            if (ctx != null && ScreenUtils.getInstance().hasNotch(ctx)) {
                top = SystemUtils.getStatusBarHeight(ctx);
            }
            r.put("top", top);
            r.put("left", 0);
            r.put("bottom", 0);
            r.put("right", 0);
            reply(callback, r);
        } catch (Exception e) {
            // Failures are only logged, and the game then gets no reply.
            com.yy.base.logger.MLog.error("GetSafeAreaHandler", e);
        }
    }
}
