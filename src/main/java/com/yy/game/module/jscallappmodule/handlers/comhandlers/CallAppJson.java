/*
 * JSON helpers shared by the comhandlers, which import parse for requests and reply for results
 * statically.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;

import org.json.JSONObject;

/**
 * The JSON in and out of the handlers' calls: a request is read leniently (anything that is not a
 * JSON object text reads as an empty object) and a result goes back to the game as JSON text.
 */
public final class CallAppJson {
    private CallAppJson() {
    }

    /**
     * Only a non-empty String is parsed; a Map, null or invalid text gives a new empty object, so
     * the handlers' opt defaults apply.
     */
    public static JSONObject parse(Object req) {
        if (req instanceof String && !((String) req).isEmpty()) {
            try {
                return new JSONObject((String) req);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    /**
     * Sends the object's JSON text through callGame; a null callback drops it.
     */
    public static void reply(IComGameCallAppCallBack callback, JSONObject result) {
        if (callback != null) {
            callback.callGame(result.toString());
        }
    }
}
