package com.yy.game.bean;

import com.yy.appbase.data.GameResultDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.game.base.GameResultBean;

/**
 * Singleton built lazily and thread-safely by the holder class when getInstance is first called.
 */
public class GameResultDb {
    private static class Holder{
        private static final GameResultDb INSTANCE= new GameResultDb();
    }

    private GameResultDb(){

    }

    public final static GameResultDb getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Builds the row off the main thread; the second runnable is passed to the executor to post
     * the insert-success notice afterwards.
     */
    public void saveGameResult(final GameResultBean bean, final MyBox box){
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final GameResultDBBean.Builder builder = GameResultDBBean.newBuilder();
                // Users, losers and winners are stored as JSON strings, so later matching compares
                // JSON text.
                builder.gameid(bean.getGameID()).playTime(bean.getResultTime())
                        .users(JsonParser.toJson(bean.getUsers()))
                        .loses(JsonParser.toJson(bean.getLosers()))
                        .winners(JsonParser.toJson(bean.getWinners()));
                final GameResultDBBean resultDBBean = builder.build();
                box.addItem(resultDBBean);
            }
        }, new GameResultDb$2(this, bean));

    }


    /**
     * Counts past games with the same players and winners; a null bean or box ends quietly with no
     * notice sent.
     */
    public void queryGameWin(final GameResultBean bean, final MyBox box){
        if(MLog.isLogLevelBlowInfo()){
            MLog.info("GameResultDb","queryGameWin");
        }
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
        box.getAll(new GameResultDb$3(this, bean));
    }

    /**
     * Deletes stored results played at or before the bean's result time; null box or bean does
     * nothing.
     */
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

        YYTaskExecutor.execute(new GameResultDb$4(this, box, bean));



    }


}
