/*
 * Handles "hg.subscribeOfficial" and also owns replying(), the adapter that the check and show
 * handlers import as well. callApp checks the request and the service, then leaves the reply to
 * the service's callback. replying() turns that callback's success or failure into the JSON reply
 * the game receives.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;
import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.game.service.IGameOfficialMsgService;
import com.yy.hiyo.game.service.SubscribeOfficialMsgCallback;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Subscribes the user to the official account {subAccountId}.
 */
public class OfficialMsgSubscribeHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.subscribeOfficial";
    }

    @Override
    public String getTypeCallback() {
        return "hg.subscribeOfficial.callback";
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
        String id = req.optString("subAccountId", "");
        IGameOfficialMsgService service = ServiceManagerProxy.getService(IGameOfficialMsgService.class);
        // The service check comes first, so with no service and an empty id the message is
        // "service unavailable". With a service and subAccountId "", the reply is code -1,
        // "subAccountId is empty".
        if (service == null || id.isEmpty()) {
            replying(callback).onFailed(-1, service == null ? "service unavailable" : "subAccountId is empty");
            return;
        }
        service.subscribe(id, replying(callback));
    }
    /**
     * Package-private so the sibling handlers can share it; each call wraps exactly one game
     * callback.
     */
    static SubscribeOfficialMsgCallback replying(final IComGameCallAppCallBack callback) {
        return new SubscribeOfficialMsgCallback() {
            // Success always replies {"code":0}.
            @Override
            public void onSuccess() {
                try {
                    JSONObject r = new JSONObject();
                    r.put("code", 0);
                    reply(callback, r);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                try {
                    JSONObject r = new JSONObject();
                    r.put("code", code);
                    r.put("msg", reason == null ? "" : reason);
                    reply(callback, r);
                } catch (Exception ignored) {
                }
            }
        };
    }
}
