/*
 * Game message listener for PK rooms that forwards emoji broadcasts and barrages to background
 * tasks and leaves the other callbacks empty.
 */
package com.yy.game.gamemodule.pkgame;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.base.IGameMsgListener;

class PkGameMsgListener implements IGameMsgListener {
    final GameMessageController controller;

    PkGameMsgListener(GameMessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onExpressNotify(long uid, String ename) {
    }

    @Override
    public void onExpressBrocstNotify(String rid, long uid, String ename) {
        try {
            // The ename string is passed on as the emoji JSON that PkEmojiDispatchTask parses;
            // scheduling errors are logged, not rethrown.
            YYTaskExecutor.execute(new PkEmojiDispatchTask(this, rid, ename, uid));
        } catch (Exception e) {
            MLog.error("Pk2v2GamePlayer", e);
        }
    }

    @Override
    public void onSendMsgRes() {
    }

    @Override
    public void onJoinRoomSuccess() {
    }

    @Override
    public void onJoinRoomFail(long resultCode) {
    }

    @Override
    public void onBarrageNotify(BarrageInfo info, String rid, int type) {
        try {
            // Arguments are reordered to match the task's listener, type, room id, info order.
            YYTaskExecutor.execute(new PkBarrageDispatchTask(this, type, rid, info));
        } catch (Exception e) {
            MLog.error("Pk2v2GamePlayer", e);
        }
    }
}
