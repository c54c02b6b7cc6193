package com.yy.game.bean;

import com.yy.appbase.data.MyBox;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.game.base.GameResultBean;

import java.util.ArrayList;

 /**
  * Receives all stored rows and hands the counting to a background task; a null list ends with no
  * notice.
  */
 class GameResultDb$3 implements MyBox.IGetItemsCallBack {
  final  GameResultBean bean;
  final  GameResultDb gameResultDb;

    GameResultDb$3(GameResultDb resultDb,GameResultBean resultBean) {
        this.gameResultDb = resultDb;
      bean = resultBean;
    }

    public void onLoaded( ArrayList arrayList) {
        if(arrayList == null){
            if(!MLog.isLogLevelAboveDebug()){
                MLog.debug("GameResultDb", "没有结果");
            }

            return;
        }

        // Counting runs off the callback thread so a large list does not block it.
        YYTaskExecutor.execute(new GameWinCountTask(this,arrayList));
    }
}
