/*
 * Counts how many stored result rows have the same users and winners as the queried result. It
 * then posts GAME_WIN_COUNT on the main thread with that count and the queried bean. It runs on a
 * worker thread started by GameResultDb.GameWinQueryCallback and reads the query's bean through
 * that callback.
 */
package com.yy.game.bean;

import com.yy.appbase.data.GameResultDBBean;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.GameWinDBQueryResult;

import java.util.ArrayList;

class GameWinCountTask implements Runnable {
    final GameResultDb.GameWinQueryCallback parent;
    final ArrayList records;

     GameWinCountTask(GameResultDb.GameWinQueryCallback callback, ArrayList list) {
        this.parent = callback;
        this.records = list;
    }

    public void run() {
        // Users and winners are serialised with JsonParser.toJson, as saveGameResult does, so rows
        // written from equal lists compare equal as strings.
        final GameResultDBBean bean = GameResultDBBean.newBuilder().gameid(parent.bean.getGameID())
                .users(JsonParser.toJson(parent.bean.getUsers()))
                .winners(JsonParser.toJson(parent.bean.getWinners()))
                .gameid(parent.bean.getGameID())
                .build();
        int count = 0;

        for(final Object record:records){
            if(record instanceof GameResultDBBean){
                // The game id is not compared, only the users and winners strings. For example,
                // three rows of which two have identical strings give a count of 2.
                if(((GameResultDBBean) record).getUsers()
                        .equals(bean.getUsers()) && ((GameResultDBBean) record).getWinners().equals(bean.getWinners())){
                    count++;
                }
            }
        }
        final GameWinDBQueryResult.Builder builder = GameWinDBQueryResult.newBuilder();
        builder.gameCount(count);
        builder.gameResultBean(parent.bean);
        YYTaskExecutor.postToMainThread(new Runnable() {
            public void run() {
                Notification notification = Notification.obtain(GameNotificationDef.GAME_WIN_COUNT);
                notification.extObj = builder.build();
                NotificationCenter.getGlobalInstance().notify(notification);
            }
        });
    }
}
