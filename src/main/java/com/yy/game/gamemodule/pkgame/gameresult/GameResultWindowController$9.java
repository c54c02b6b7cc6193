package com.yy.game.gamemodule.pkgame.gameresult;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.bean.EmojiBean;

class GameResultWindowController$9 implements Runnable {
   final String json;
   final long uid;
   final GameResultWindowController outer;

   GameResultWindowController$9(GameResultWindowController var1, String var2, long var3) {
      this.outer = var1;
      this.json = var2;
      this.uid = var3;
   }

   @Override
   public void run() {
      // The emoji is parsed before the sender is checked, so it is parsed even when no player
      // matches.
      final EmojiBean bean = (EmojiBean)JsonParser.parseJsonObject(this.json, EmojiBean.class);
      YYTaskExecutor.postToMainThread(new Runnable() {
         @Override
         public void run() {
            if(outer.resultWindow != null) {
               // The sender uid picks the seat index 0 to 3 by player order; an unmatched uid
               // shows nothing.
               if(outer.firstPlayer != null && outer.firstPlayer.uid == GameResultWindowController$9.this.uid) {
                  outer.resultWindow.showEmoji(bean, 0);
               } else if(outer.secondPlayer != null && outer.secondPlayer.uid == GameResultWindowController$9.this.uid) {
                  outer.resultWindow.showEmoji(bean, 1);
               } else if(outer.thirdPlayer != null && outer.thirdPlayer.uid == GameResultWindowController$9.this.uid) {
                  outer.resultWindow.showEmoji(bean, 2);
               } else if(outer.fourthPlayer != null && outer.fourthPlayer.uid == GameResultWindowController$9.this.uid) {
                  outer.resultWindow.showEmoji(bean, 3);
               }
            }

         }
      });
   }
}
