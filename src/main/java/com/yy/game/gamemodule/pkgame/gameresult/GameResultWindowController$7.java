package com.yy.game.gamemodule.pkgame.gameresult;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.bean.EmojiBean;

class GameResultWindowController$7 implements Runnable {
   final long uid;
   final String json;
   final GameResultWindowController outer;

   GameResultWindowController$7(GameResultWindowController var1, long var2, String var4) {
      this.outer = var1;
      this.uid = var2;
      this.json = var4;
   }

   @Override
   public void run() {
      // only show emojis sent by the current opponent
      if(this.outer.resultContext != null && this.outer.resultContext.getRoundInfo() != null && this.outer.resultContext.getRoundInfo().getOtherInfo() != null && this.uid == this.outer.resultContext.getRoundInfo().getOtherInfo().getUid()) {
         // Parsing happens off the main thread; only showing the emoji is posted to it.
         final EmojiBean bean = (EmojiBean)JsonParser.parseJsonObject(this.json, EmojiBean.class);
         YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
               if(outer.resultWindow != null) {
                  outer.resultWindow.showEmoji(bean, 1);
               }

            }
         });
      }

   }
}
