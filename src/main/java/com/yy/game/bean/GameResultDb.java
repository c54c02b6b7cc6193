/*
 * Stores game results in a MyBox store and answers queries about them on background threads,
 * announcing outcomes through global notifications on the main thread. saveGameResult serialises
 * the result's users, losers and winners to JSON and adds one GameResultDBBean. queryGameWin loads
 * all stored rows and hands them to GameWinCountTask to count matching wins. deleteGameWinToday
 * removes rows by play time. The singleton keeps no state of its own, and each call names the
 * MyBox it works on.
 */
package com.yy.game.bean;

import com.yy.appbase.data.GameResultDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.GameResultBean;

import java.util.ArrayList;

public class GameResultDb {
    /**
     * Holder-class idiom: the JVM creates INSTANCE lazily and thread-safely the first time
     * getInstance touches Holder.
     */
    private static class Holder{
        private static final GameResultDb INSTANCE= new GameResultDb();
    }

    private GameResultDb(){

    }

    public final static GameResultDb getInstance(){
        return Holder.INSTANCE;
    }

    public void saveGameResult(final GameResultBean bean, final MyBox box){
        // The row is built and inserted off the main thread. InsertSuccessNotifier is handed to
        // the executor as a second Runnable; when it runs, it posts GAME_RESULT_INSEAT_SUCCESS
        // carrying the original bean.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final GameResultDBBean.Builder builder = GameResultDBBean.newBuilder();
                builder.gameid(bean.getGameID()).playTime(bean.getResultTime())
                        .users(JsonParser.toJson(bean.getUsers()))
                        .loses(JsonParser.toJson(bean.getLosers()))
                        .winners(JsonParser.toJson(bean.getWinners()));
                final GameResultDBBean resultDBBean = builder.build();
                box.addItem(resultDBBean);
            }
        }, new InsertSuccessNotifier(this, bean));

    }


    public void queryGameWin(final GameResultBean bean, final MyBox box){
        if(MLog.isLogLevelBlowInfo()){
            MLog.info("GameResultDb","queryGameWin");
        }
        // A null bean or box ends the query with no notification, so listeners waiting for
        // GAME_WIN_COUNT receive nothing.
        if(bean == null ){
            if(!MLog.isLogLevelAboveDebug()){
                MLog.debug("GameResultDb", "查询请求参数为空");
            }

            return;
        }
        if(box== null){
           return;
        }

        if(MLog.isLogLevelBlowInfo()){
            MLog.info("GameResultDb", "winners"+bean.getWinners());
        }
        box.getAll(new GameWinQueryCallback(this, bean));
    }

    public void deleteGameWinToday(final GameResultBean bean, final MyBox box){
        if(MLog.isLogLevelBlowInfo()){
            MLog.info("GameResultDb","delGameWinToday");
        }

        if(box == null){
            return;
        }

        if(bean == null){
            if(!MLog.isLogLevelAboveDebug()){
                MLog.debug("GameResultDb","删除请求参数为空");
            }

            return;
        }

        // Both arguments are non-null here. The scan and delete happen in GameWinDeleteTask on a
        // worker thread.
        YYTaskExecutor.execute(new GameWinDeleteTask(this, box, bean));



    }

    private static final class InsertSuccessNotifier implements Runnable {
        final GameResultBean bean;
        final GameResultDb gameResultDb;

        InsertSuccessNotifier(GameResultDb resultDb, GameResultBean resultBean) {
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

    static final class GameWinQueryCallback implements MyBox.IGetItemsCallBack {
        final  GameResultBean bean;
        final  GameResultDb gameResultDb;

        GameWinQueryCallback(GameResultDb resultDb,GameResultBean resultBean) {
            this.gameResultDb = resultDb;
            bean = resultBean;
        }

        public void onLoaded( ArrayList items) {
            // A null item list stops the count, so no GAME_WIN_COUNT notification is sent for this
            // query.
            if(items == null){
                if(!MLog.isLogLevelAboveDebug()){
                    MLog.debug("GameResultDb", "没有结果");
                }

                return;
            }

            YYTaskExecutor.execute(new GameWinCountTask(this,items));
        }
    }

    private static final class GameWinDeleteTask implements  Runnable {
        final   MyBox box;
        final  GameResultBean bean;
        final  GameResultDb gameResultDb;

        GameWinDeleteTask(GameResultDb resultDb,MyBox myBox, GameResultBean resultBean) {
            this.gameResultDb = resultDb;
            box = myBox;
            bean = resultBean;
        }

        public void run() {
            // Collects the play time of every stored row played at or before the result's time.
            // For example, rows at 100 and 250 with a result time of 200 give the list [100], and
            // these play times are what deleteByIndexs receives.
            ArrayList resultDBBeans = new ArrayList<>();
            box.getAll(new MyBox.IGetItemsCallBack() {
                public void onLoaded(final ArrayList items) {
                    if (items != null) {
                    for(Object result:items){
                        if(result instanceof GameResultDBBean){
                            if(((GameResultDBBean) result).getPlayTime() <= bean.getResultTime()){
                                resultDBBeans.add(((GameResultDBBean) result).getPlayTime());
                            }
                        }
                    }
                    }

                    // This runs even when items is null, and then receives an empty list.
                    box.deleteByIndexs(resultDBBeans);
                }
            });
        }
    }
}
