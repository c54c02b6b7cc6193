/*
 * Turns a game selection request into a message that opens the single-game list window.
 * toSelectPage puts the game id into a Bundle and turns the selection mode into auto-start and
 * auto-download flags. It attaches the context's ext object as the message obj and copies the
 * mpl_* extension values when an mpl_id is present. It then sends the message through the base
 * selector. A null context is ignored in release builds and throws in debuggable builds.
 */
package com.yy.game.gamemodule.simplegame.single;

import android.os.Bundle;
import android.os.Message;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.GameSelector;
import com.yy.hiyo.game.service.bean.GameSelectContext;
import com.yy.hiyo.game.service.protocol.ISelectCallBack;

public class SingleGameSelector extends GameSelector {

    public SingleGameSelector(Environment environment, ISelectCallBack selectCallBack) {
        super(environment, selectCallBack);
    }

    @Override
    public void toSelectPage(GameSelectContext gameSelectContext) {
        if (gameSelectContext != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("SingleGameSelector", "SingleGameSelector toSelectPage game id:%s", gameSelectContext.getGameId());
            }
            Message msg = new Message();
            final Bundle bundle = new Bundle();
            bundle.putString("game_id", gameSelectContext.getGameId());
            // Mode flags: selectOpenGame sets only KEY_AUTO_START, selectDownloadGame sets only
            // KEY_AUTO_DOWNLOAD, and selectDownloadAndOpen sets both; any other mode, or a null
            // one, sets neither and the Bundle holds just the game id.
            if (gameSelectContext.getGameSelectMode() != null) {
                if ("selectOpenGame".equals(gameSelectContext.getGameSelectMode())) {
                    bundle.putBoolean("KEY_AUTO_START", true);
                }
                if ("selectDownloadGame".equals(gameSelectContext.getGameSelectMode())) {
                    bundle.putBoolean("KEY_AUTO_DOWNLOAD", true);
                }
                if ("selectDownloadAndOpen".equals(gameSelectContext.getGameSelectMode())) {
                    bundle.putBoolean("KEY_AUTO_START", true);
                    bundle.putBoolean("KEY_AUTO_DOWNLOAD", true);
                }
            }
            // ext travels as msg.obj, apart from the Bundle; without it obj stays null.
            if (gameSelectContext.getExt() != null) {
                msg.obj = gameSelectContext.getExt();
            }
            // The mpl_* keys are copied only when mpl_id is non-empty. Missing mpl_playType or
            // mpl_award_type are left out of the bundle.
            if (StringUtils.isNotEmpty(gameSelectContext.getExtendValue("mpl_id", "").toString())) {
                bundle.putString("mpl_game_id", gameSelectContext.getExtendValue("mpl_game_id", "").toString());
                bundle.putString("mpl_id", gameSelectContext.getExtendValue("mpl_id", "").toString());
                String playType = gameSelectContext.getExtendValue("mpl_playType", "").toString();
                if (StringUtils.isNotEmpty(playType)) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric value such
                    // as "a1", which leaves toSelectPage before any message is sent; the same
                    // holds for mpl_award_type below.
                    bundle.putInt("mpl_playType", Integer.parseInt(playType));
                }
                String awardType = gameSelectContext.getExtendValue("mpl_award_type", "").toString();
                if (StringUtils.isNotEmpty(awardType)) {
                    bundle.putInt("mpl_award_type", Integer.parseInt(awardType));
                }
                bundle.putString("key_activity", gameSelectContext.getExtendValue("key_activity", "").toString());
            }
            msg.setData(bundle);
            msg.what = BaseMsgDef.MSG_OPEN_SINGLE_GAME_LIST_WINDOW;
            sendMessage(msg);
        } else {
            // In release builds a null context returns quietly, so no window opens.
            if (RuntimeContext.sIsDebuggable) {
                throw new IllegalArgumentException("SingleGameSelector toSelectPage argument can not be null.");
            }
        }
    }
}
