/*
 * Shares a game's request through the international share service and replies by calling the game
 * function commonShareCallback with the caller's context and sequence id. It parses the same
 * OuterShareParams and reuses CommonShareEventNew.build, but its answer holds only a code, not a
 * message.
 */
package com.yy.game.module.jscallappmodule.event;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.base.logger.MLog;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.share.base.IShareResultCallback;

import org.json.JSONObject;

/**
 * The legacy commonShare event: shares what the game asks and answers the call (context,
 * sequence id) with {code: 1 shared, 0 not}.
 */
public class CommonShareHandler {
    private static final String TAG = "CommonShareHandler";
    private final ICocosProxyService proxy;

    public CommonShareHandler(ICocosProxyService proxy) {
        this.proxy = proxy;
    }

    /**
     * Bad JSON or a missing share service answers 0 at once; otherwise the reply waits for the
     * share result, where only code 1 counts as shared.
     */
    public void share(final String context, final long seqId, String json) {
        OuterShareParams params = null;
        try {
            params = JsonParser.parseJsonObject(json, OuterShareParams.class);
        } catch (Exception e) {
            MLog.error(TAG, "bad share json %s", json);
        }
        IIntlShareService service = ServiceManagerProxy.getService(IIntlShareService.class);
        if (params == null || service == null) {
            reply(context, seqId, 0);
            return;
        }
        service.share(params.channel, CommonShareEventNew.build(params), new IShareResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                reply(context, seqId, code == 1 ? 1 : 0);
            }
        });
    }

    /**
     * With no proxy nothing is sent, and a failure while building or sending the answer is
     * swallowed.
     */
    private void reply(String context, long seqId, int code) {
        if (proxy == null) {
            return;
        }
        try {
            JSONObject r = new JSONObject();
            r.put("code", code);
            proxy.callGameFunction(context, seqId, CocosProxyType.commonShareCallback, r.toString());
        } catch (Exception ignored) {
            // nothing to answer
        }
    }
}
