/*
 * Sends a game-built message to the group's channel on the sendGroupMsg uri. params is parsed as
 * BaseImMsg and given a client sequence id if it has none. The message is then sent through the
 * channel's message service, and the cseq used is returned to the game.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity;
import com.yy.hiyo.channel.base.service.IChannel;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Messages of a group: "sendGroupMsg" sends the game's message to the group's channel and
 * answers with its client sequence id.
 */
public class GroupMessageHandler extends GroupHandlerBase {

    @Override
    protected void registerUris(HashSet<String> mHandlerUris) {
        mHandlerUris.add("sendGroupMsg");
    }

    @Override
    public void handle(String funcName, String params, GroupRequestEntity request) {
        // funcName is not checked, since sendGroupMsg is the only registered uri.
        IChannel channel = currentChannel();
        if (channel == null) {
            respondError(request, 10140, "no channel");
            return;
        }
        BaseImMsg msg = JsonParser.parseJsonObject(params, BaseImMsg.class);
        if (msg == null) {
            respondError(request, 10141, "bad message");
            return;
        }
        String cseq = msg.getCseq();
        if (StringUtils.isEmpty(cseq)) {
            // A missing cseq is made from the current uid and time, so uid 42 at millisecond 1700
            // gives 42_1700.
            cseq = AccountUtil.getUid() + "_" + System.currentTimeMillis();
            msg.setCseq(cseq);
        }
        // The answer follows sendMsg at once and reports only the cseq, not delivery.
        channel.getMsgService().sendMsg(msg);
        Map<String, Object> result = new HashMap<>();
        result.put("cseq", cseq);
        respond(request, result);
    }
}
