/*
 * Answers a game's "hg.getUserStatus" call with one JSON object built from the account and the
 * container this handler was given. Nothing is cached, so every call reads the current uid. The
 * request body is never read. getEvent and getEventCallback return null because this handler only
 * replies.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import com.yy.appbase.account.AccountUtil;
import com.yy.game.gamemodule.GameContainer;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the current user's uid, login state and the game being played.
 */
public class UserStatusHandler implements IGameCallAppHandler {
    private final GameContainer container;

    public UserStatusHandler(GameContainer container) {
        this.container = container;
    }

    @Override
    public String getType() {
        return "hg.getUserStatus";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getUserStatus.callback";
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
            r.put("uid", uid);
            // A uid of 0 or below counts as logged out, and a logged-out user is never reported as
            // a guest, whatever isLoginByGuest says.
            r.put("isLogin", uid > 0);
            r.put("isGuest", uid > 0 && AccountUtil.isLoginByGuest());
            // A null container or null game info yields gid "" rather than failing.
            GameInfo info = container == null ? null : container.getGameInfo();
            r.put("gid", info == null ? "" : info.getGid());
            reply(callback, r);
        } catch (Exception e) {
            // JSONObject.put declares JSONException; any failure here is only logged and the game
            // gets no reply.
            com.yy.base.logger.MLog.error("UserStatusHandler", e);
        }
    }
}
