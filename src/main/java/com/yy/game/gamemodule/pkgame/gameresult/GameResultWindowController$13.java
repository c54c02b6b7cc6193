package com.yy.game.gamemodule.pkgame.gameresult;

import com.yy.base.taskexecutor.YYTaskExecutor;

class GameResultWindowController$13 extends YYTaskExecutor.RunnableEx {
   final GameResultWindowController outer;

   GameResultWindowController$13(GameResultWindowController var1) {
      this.outer = var1;
   }

   @Override
   public void run() {
      // refreshResultView touches the window, so it is always posted to the main thread whatever
      // thread runs this task.
      YYTaskExecutor.postToMainThread(new Runnable() {
         @Override
         public void run() {
            outer.refreshResultView();
         }
      });
   }
}
