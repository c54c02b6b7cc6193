/*
 * Answers the login query from AccountUtil: a uid above 0 means logged in, and the guest flag is
 * checked only in that case.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers whether a user is logged in and whether as a guest.
 */
public class LoginStatusHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.getLoginStatus";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getLoginStatus.callback";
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
            long uid = AccountUtil.getUid();
            JSONObject r = new JSONObject();
            r.put("isLogin", uid > 0);
            // The && short-circuits, so with uid 0 isLoginByGuest is not called and isGuest is
            // false; uid 12 with a guest login gives isLogin true and isGuest true.
            r.put("isGuest", uid > 0 && AccountUtil.isLoginByGuest());
            // The raw uid is echoed too, so the game sees the value the two flags came from.
            r.put("uid", uid);
            reply(callback, r);
        } catch (Exception e) {
            // Exceptions are logged, and no reply goes out.
            com.yy.base.logger.MLog.error("LoginStatusHandler", e);
        }
    }
}
