/*
 * A runnable that parses its JSON into a GameMsgBean with JsonParser and passes it to
 * handler.sendImJumpMessage.
 */
package com.yy.game.module.jscallappmodule;

import com.yy.base.logger.MLog;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.game.base.GameMsgBean;

/**
 * Worker task of the legacy sendImMsg call: reads the message bean from the JSON and has the
 * handler send it as an IM jump message.
 */
class SendImMsgTask implements Runnable {
    final CocosCallAppHandler handler;
    final String json;

    SendImMsgTask(CocosCallAppHandler handler, String json) {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public void run() {
        GameMsgBean bean = null;
        try {
            bean = JsonParser.parseJsonObject(json, GameMsgBean.class);
        } catch (Exception e) {
            MLog.error("SendImMsgTask", "bad json %s", json);
        }
        // Called even when parsing failed, so the handler may receive a null bean.
        handler.sendImJumpMessage(bean);
    }
}
