/*
 * Turns a game selection request into a SELECT_SAMESCREEN message that carries the game id and
 * flags for auto download and auto start. The flags come from the select mode string. A null
 * context sends nothing.
 */
package com.yy.game.gamemodule.simplegame.samescreen;

import android.os.Bundle;
import android.os.Message;

import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.GameSelector;
import com.yy.hiyo.game.base.MsgGameDefProvider;
import com.yy.hiyo.game.service.bean.GameSelectContext;
import com.yy.hiyo.game.service.protocol.ISelectCallBack;

public class SameScreenSelector extends GameSelector {
    public SameScreenSelector(Environment env, ISelectCallBack gameSelectCallback) {
        super(env, gameSelectCallback);
    }


    @Override
    public void toSelectPage(GameSelectContext selectContext) {
        if (selectContext != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("SameScreenSelector", "SameScreenSelector toSelectPage game id:%s",
                        selectContext.getGameId());
            }

            // The game id goes in msg.obj and the mode flags in the data bundle, so whoever
            // handles the message reads both.
            Message msg = Message.obtain();
            msg.what = MsgGameDefProvider.SELECT_SAMESCREEN;
            msg.obj = selectContext.getGameId();
            Bundle bundle = new Bundle();

            // The modes are separate strings, so at most one branch matches; for example,
            // "selectDownloadAndOpen" sets both flags to true, while an unknown or null mode
            // leaves the bundle empty.
            if ("selectDownloadGame".equals(selectContext.getGameSelectMode())) {
                bundle.putBoolean("KEY_AUTO_DOWNLOAD", true);
            }
            if ("selectOpenGame".equals(selectContext.getGameSelectMode())) {
                bundle.putBoolean("KEY_AUTO_START", true);
            }
            if ("selectDownloadAndOpen".equals(selectContext.getGameSelectMode())) {
                bundle.putBoolean("KEY_AUTO_DOWNLOAD", true);
                bundle.putBoolean("KEY_AUTO_START", true);
            }
            msg.setData(bundle);
            // The message is sent even with an empty bundle, so selection still happens without
            // either auto flag.
            sendMessage(msg);
        }
    }
}
