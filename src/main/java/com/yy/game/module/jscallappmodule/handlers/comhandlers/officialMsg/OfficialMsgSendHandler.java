/*
 * Handles "hg.showOfficialSubscribe": reads gameId and triggerType from the request and asks
 * IGameOfficialMsgService to show its subscribe dialog. It hands the service the replying()
 * adapter from OfficialMsgSubscribeHandler, so the dialog's outcome reaches the game as {code,
 * msg} JSON.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;
import static com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg.OfficialMsgSubscribeHandler.replying;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.game.service.IGameOfficialMsgService;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Shows the dialog inviting the user to subscribe to the official account of game {gameId}.
 */
public class OfficialMsgSendHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.showOfficialSubscribe";
    }

    @Override
    public String getTypeCallback() {
        return "hg.showOfficialSubscribe.callback";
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
        IGameOfficialMsgService service = ServiceManagerProxy.getService(IGameOfficialMsgService.class);
        // With no service the game gets code -1, "service unavailable", at once, and no dialog is
        // shown.
        if (service == null) {
            replying(callback).onFailed(-1, "service unavailable");
            return;
        }
        // gameId defaults to "" and triggerType to 0 when absent; the reply comes later, whenever
        // the service calls the adapter.
        service.showSubscribeDialog(req.optString("gameId", ""), replying(callback), req.optInt("triggerType", 0));
    }
}
