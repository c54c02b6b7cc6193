/*
 * Handles a local emoji send in a PK game room. It reports a statistics event and shows the emoji
 * on the user's own side right away. Then, on a background thread, it reports the honor task for
 * the first emoji only and broadcasts the emoji as JSON to the current room.
 */
package com.yy.game.gamemodule.pkgame;

import com.yy.appbase.service.IHonorService;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.bean.EmojiBean;
import com.yy.game.module.gameroom.expressionbar.ExpressionBarListener;
import com.yy.game.module.gameroom.ui.PkGameRoomView;
import com.yy.hiyo.game.service.IGameMessageService;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

class PkEmojiClickListener implements ExpressionBarListener {
    final PkGameViewProvider outerListener;

    PkEmojiClickListener(PkGameViewProvider outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onSendEmotionClick(final EmojiBean bean) {
        if (bean == null) {
            return;
        }
        // The event is skipped when either the other user or the game info is missing, since both
        // supply its fields.
        if (outerListener.controller.playContext.getOtherUserInfo() != null && outerListener.controller.playContext.getGameInfo() != null) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023777").put("function_id", "emoji")
                    .put("emoji_id", String.valueOf(bean.getId()))
                    .put("act_uid", String.valueOf(outerListener.controller.playContext.getOtherUserInfo().uid))
                    .put("roomid", outerListener.controller.playContext.getRoomId())
                    .put("gid", outerListener.controller.playContext.getGameInfo().getGid()));
        }
        if (outerListener.controller.gameView instanceof PkGameRoomView) {
            ((PkGameRoomView) outerListener.controller.gameView).showSelfEmoji(bean);
        }
        // The service calls run off the calling thread, after the local UI update above has
        // already happened.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // hasSentEmoji lives on the controller, so the honor task is reported once per
                // controller rather than per listener; later sends keep setting the flag.
                if (!outerListener.controller.hasSentEmoji) {
                    outerListener.controller.getServiceManager().getService(IHonorService.class).reportSendEmojHonorTask();
                }
                outerListener.controller.hasSentEmoji = true;
                outerListener.controller.getServiceManager().getService(IGameMessageService.class).sendMsgReqBroadcast(JsonParser.toJson(bean), outerListener.controller.playContext.getRoomId(), 1L);
            }
        });
    }
}
