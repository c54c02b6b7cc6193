package com.yy.game.bean;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.GameResultBean;

/**
 * Runs after the save task and posts GAME_RESULT_INSEAT_SUCCESS carrying the saved bean on the
 * main thread.
 */
class GameResultDb$2 implements Runnable {
    final GameResultBean bean;
    final GameResultDb gameResultDb;

    GameResultDb$2(GameResultDb resultDb, GameResultBean resultBean) {
        this.gameResultDb = resultDb;
        this.bean = resultBean;
    }

    public void run() {
        YYTaskExecutor.postToMainThread(new Runnable() {
            public void run() {
                Notification notification = Notification.obtain(GameNotificationDef.GAME_RESULT_INSEAT_SUCCESS);
                notification.extObj = bean;
                NotificationCenter.getGlobalInstance().notify(notification);
            }
        });
    }
}
