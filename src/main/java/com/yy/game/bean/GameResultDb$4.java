package com.yy.game.bean;

import com.yy.appbase.data.GameResultDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.hiyo.game.base.GameResultBean;

import java.util.ArrayList;
import java.util.List;

 /**
  * Removes every stored result whose play time is not later than the bean's result time.
  */
 class GameResultDb$4 implements  Runnable {
  final   MyBox box;
  final  GameResultBean bean;
  final  GameResultDb gameResultDb;

     GameResultDb$4(GameResultDb resultDb,MyBox myBox, GameResultBean resultBean) {
        this.gameResultDb = resultDb;
      box = myBox;
        bean = resultBean;
    }

    public void run() {
        ArrayList resultDBBeans = new ArrayList<>();
        box.getAll(new MyBox.IGetItemsCallBack() {
            final List results = resultDBBeans;

            public void onLoaded(final ArrayList arrayList) {
                if (arrayList != null) {
                for(Object result:arrayList){
                    if(result instanceof GameResultDBBean){
                        if(((GameResultDBBean) result).getPlayTime() <= bean.getResultTime()){
                            // Play times act as the row keys passed to deleteByIndexs, so two rows
                            // with equal play time share one key.
                            results.add(((GameResultDBBean) result).getPlayTime());
                        }
                    }
                }
                }

                // Deletion runs even when nothing matched, with an empty list.
                box.deleteByIndexs(results);
            }
        });
    }
}
