package com.yy.game.gamemodule.teamgame;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.GameLog;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.base.IGameMsgListener;

/**
 * Only barrage notifications are acted on; the other callbacks are left empty.
 */
class TeamGamePlayer$1 implements IGameMsgListener {
    final TeamGamePlayer this$0;

    TeamGamePlayer$1(TeamGamePlayer player) {
        this$0 = player;
    }

    @Override
    public void onExpressNotify(long uid, String express) {
    }

    @Override
    public void onExpressBrocstNotify(String roomId, long uid, String express) {
    }

    @Override
    public void onSendMsgRes() {
    }

    @Override
    public void onJoinRoomSuccess() {
    }

    @Override
    public void onJoinRoomFail(long code) {
    }

    @Override
    public void onBarrageNotify(BarrageInfo barrage, String roomId, int barrageType) {
        // Any exception from scheduling is logged so it does not escape into the message listener.
        try {
            YYTaskExecutor.execute(new BarrageDanmuTask(this, barrageType, roomId, barrage));
        } catch (Exception e) {
            GameLog.log("teamGame", e);
        }

    }
}
