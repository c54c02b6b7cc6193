/*
 * Delivers one barrage message to the danmu view of the current PK game. The room check runs on
 * the thread that executes the task, and the view update is posted to the main thread.
 */
package com.yy.game.gamemodule.pkgame;

import android.text.TextUtils;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.module.gameroom.barrageview.BarrageDanmuView;
import com.yy.hiyo.game.base.BarrageInfo;

class PkBarrageDispatchTask implements Runnable {
    final PkGameMsgListener listener;
    final int barrageType;
    final String roomId;
    final BarrageInfo barrageInfo;

    PkBarrageDispatchTask(PkGameMsgListener listener, int type, String roomId, BarrageInfo info) {
        this.listener = listener;
        barrageType = type;
        this.roomId = roomId;
        barrageInfo = info;
    }

    @Override
    public void run() {
        // Only type 1 is filtered by room: it is dropped when both room ids are non-empty and
        // differ. Other types, or an empty id on either side, pass through.
        if (barrageType == 1) {
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(listener.controller.playContext.getRoomId()) && !roomId.equals(listener.controller.playContext.getRoomId())) {
                return;
            }
        }
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                BarrageDanmuView danmuView = null;
                // Nothing is shown unless the info carries both a user and danmu text and the
                // barrage controller returns a view for the current game info.
                if (barrageInfo != null && barrageInfo.user != null && barrageInfo.mDanmu != null) {
                    if (listener.controller.barrageController != null) {
                        danmuView = listener.controller.barrageController.getDanmuView(listener.controller.playContext.getGameInfo());
                    }
                    if (danmuView != null) {
                        danmuView.addDanmu(barrageInfo.user.avatar, barrageInfo.mDanmu.txt, -16126);
                    }
                }
            }
        });
    }
}
