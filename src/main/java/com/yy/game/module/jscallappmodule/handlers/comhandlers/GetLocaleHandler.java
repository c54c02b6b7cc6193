/*
 * Answers the locale query from the JVM default Locale, sending its language, its country and its
 * full string form back on the callback type.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import java.util.Locale;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the app language and the device locale.
 */
public class GetLocaleHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.getLocale";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getLocale.callback";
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
            Locale locale = Locale.getDefault();
            JSONObject r = new JSONObject();
            r.put("lang", locale.getLanguage());
            r.put("country", locale.getCountry());
            // toString joins the parts with an underscore, so language en and country US give
            // "en_US"; with no country it is just "en" and country is an empty string.
            r.put("locale", locale.toString());
            reply(callback, r);
        } catch (Exception e) {
            // Any failure is logged, and no reply is sent.
            com.yy.base.logger.MLog.error("GetLocaleHandler", e);
        }
    }
}
