/*
 * Handles "hg.checkOfficialSubscribe". It looks up IGameOfficialMsgService and asks it
 * asynchronously for the user's sub-account info for gameId. The answer becomes the same {code,
 * msg} reply the subscribe handler uses, through its shared replying() adapter. The reply is sent
 * from the service's callback, not from callApp itself.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;
import static com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg.OfficialMsgSubscribeHandler.replying;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.game.service.IGameOfficialMsgService;
import com.yy.hiyo.game.service.SubscribeOfficialMsgCallback;

import net.ihago.base.api.subaccount.GetMySubAccountInfoResp;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers whether the user follows the official account of game {gameId}: code 0 when the reply
 * has the account's info and the user is a member of it, -1 otherwise.
 */
public class OfficialMsgCheckHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.checkOfficialSubscribe";
    }

    @Override
    public String getTypeCallback() {
        return "hg.checkOfficialSubscribe.callback";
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
        JSONObject req = parse(reqJson);
        // A missing gameId becomes "" and is still passed to the service.
        String gameId = req.optString("gameId", "");
        IGameOfficialMsgService service = ServiceManagerProxy.getService(IGameOfficialMsgService.class);
        // Without the service the game is answered at once with code -1, instead of waiting for a
        // callback that would never come.
        if (service == null) {
            replying(callback).onFailed(-1, "service unavailable");
            return;
        }
        // One adapter is built up front and captured by the anonymous callback, so both outcomes
        // reply through the same game callback.
        final SubscribeOfficialMsgCallback cb = replying(callback);
        service.getSubAccountInfo(gameId, new ICommonCallback<GetMySubAccountInfoResp>() {
            @Override
            public void onSuccess(GetMySubAccountInfoResp data, Object... ext) {
                if (data == null || data.info == null) {
                    cb.onFailed(-1, "no account info");
                } else if (data.member == null || data.member.__isDefaultInstance()) {
                    cb.onFailed(-1, "not subscribed");
                } else {
                    cb.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String msg, Object... ext) {
                // Service failures pass through with their own code and message.
                cb.onFailed(code, msg);
            }
        });
    }
}
