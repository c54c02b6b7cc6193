package com.yy.game.module.jscallappmodule.handlers.comhandlers;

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
            r.put("locale", locale.toString());
            reply(callback, r);
        } catch (Exception e) {
            com.yy.base.logger.MLog.error("GetLocaleHandler", e);
        }
    }

    static JSONObject parse(Object req) {
        if (req instanceof String && !((String) req).isEmpty()) {
            try {
                return new JSONObject((String) req);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    static void reply(IComGameCallAppCallBack callback, JSONObject result) {
        if (callback != null) {
            callback.callGame(result.toString());
        }
    }
}
