package com.yy.game.gamemodule.pkgame.gameresult;

import android.text.TextUtils;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.game.base.BarrageInfo;

class GameResultWindowController$10 implements Runnable {
   final int type;
   final String roomId;
   final BarrageInfo info;
   final GameResultWindowController outer;

   GameResultWindowController$10(GameResultWindowController var1, int var2, String var3, BarrageInfo var4) {
      this.outer = var1;
      this.type = var2;
      this.roomId = var3;
      this.info = var4;
   }

   @Override
   public void run() {
      // Type 1 filters by room id; a barrage is dropped only when both room ids are non-empty and
      // differ, so an empty id on either side lets it through.
      if(this.type == 1) {
         //判断是否为本房间，必须要判断房间ID
         if(!TextUtils.isEmpty(this.roomId) && !TextUtils.isEmpty(this.outer.resultContext.getRoundInfo().getRoomid()) && !this.roomId.equals(this.outer.resultContext.getRoundInfo().getRoomid())) {
            return;
         }
      } else if(this.type == 0) {
         if(!TextUtils.isEmpty(this.roomId) && this.outer.resultContext.getRoundInfo().getOtherInfo() != null && !this.roomId.equals(String.valueOf(this.outer.resultContext.getRoundInfo().getOtherInfo().getUid()))) {
            return;
         }
      }
      // The window is touched only on the main thread, and is rechecked there because it may be
      // gone by the time the post runs.
      YYTaskExecutor.postToMainThread(new Runnable() {
         @Override
         public void run() {
            if (outer.resultWindow != null) {
               outer.resultWindow.showBarrage(info);
            }
         }
      });

   }
}
