/*
 * Shows an emoji broadcast by another player in the PK room. The JSON is parsed on the executing
 * thread, then the emoji is drawn on the main thread next to whichever seat matches the sender
 * uid.
 */
package com.yy.game.gamemodule.pkgame;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.bean.EmojiBean;
import com.yy.game.module.gameroom.ui.PkGameRoomView;

class PkEmojiDispatchTask implements Runnable {
    final PkGameMsgListener listener;
    final String roomId;
    final String messageJson;
    final long senderUid;

    PkEmojiDispatchTask(PkGameMsgListener listener, String roomId, String messageJson, long senderUid) {
        this.listener = listener;
        this.roomId = roomId;
        this.messageJson = messageJson;
        this.senderUid = senderUid;
    }

    @Override
    public void run() {
        // Messages for any room other than the current play context's room are ignored.
        if (!StringUtils.equals(roomId, listener.controller.playContext.getRoomId())) {
            return;
        }
        // If parsing yields null, nothing is shown.
        final EmojiBean bean = (EmojiBean) JsonParser.parseJsonObject(messageJson, EmojiBean.class);
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (bean != null && (listener.controller.gameView instanceof PkGameRoomView)) {
                    // The seat checks are independent ifs, so a sender matching no seat shows
                    // nothing, and one matching several seats is drawn at each.
                    if (senderUid == listener.controller.teammateInfo.getUid()) {
                        ((PkGameRoomView) listener.controller.gameView).showTeammateEmoji(bean);
                    }
                    if (senderUid == listener.controller.opponentInfo.getUid()) {
                        ((PkGameRoomView) listener.controller.gameView).showOpponentEmoji(bean);
                    }
                    if (senderUid == listener.controller.secondOpponentInfo.getUid()) {
                        ((PkGameRoomView) listener.controller.gameView).showSecondOpponentEmoji(bean);
                    }
                }
            }
        });
    }
}
