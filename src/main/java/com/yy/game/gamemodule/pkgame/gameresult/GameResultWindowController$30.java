package com.yy.game.gamemodule.pkgame.gameresult;

import com.google.gson.Gson;
import com.yy.appbase.service.IHonorService;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.bean.EmojiBean;
import com.yy.hiyo.game.service.IGameMessageService;

class GameResultWindowController$30 implements com.yy.game.module.gameroom.expressionbar.ExpressionBarListener {
   final GameResultWindowController outer;

   GameResultWindowController$30(GameResultWindowController var1) {
      this.outer = var1;
   }

   @Override
   public void onSendEmotionClick(final EmojiBean param0) {
      this.outer.reportEvent("emoji_click");
      MLog.debug("GameResultAiPresenter", "onSendEmotionClick", new Object[0]);
      // The emoji is shown locally at once, before the send, and does not wait for delivery.
      if(this.outer.resultWindow != null) {
         this.outer.resultWindow.showEmoji(param0,0);
      }

      YYTaskExecutor.execute(new Runnable() {
         @Override
         public void run() {
            // Mode 7 broadcasts to the room; other modes send to the opponent's uid, and nothing
            // is sent when there is no opponent.
            if(outer.resultContext.getRoundInfo().getGameInfo().getGameMode() == 7) {
               ((IGameMessageService)outer.getServiceManager().getService(IGameMessageService.class)).sendMsgReqBroadcast(JsonParser.toJson(param0), outer.resultContext.getRoundInfo().getRoomid(), (long)1);
            } else if(outer.resultContext.getRoundInfo().getOtherInfo() != null) {
               ((IGameMessageService)outer.getServiceManager().getService(IGameMessageService.class)).sendMsgReqUnio((new Gson()).toJson(param0, EmojiBean.class), outer.resultContext.getRoundInfo().getOtherInfo().getUid(), (long)1);
            }

            // The honor task is reported once per controller, but the flag is set on a worker
            // thread without synchronization.
            if(!outer.emojiHonorReported) {
               ((IHonorService)outer.getServiceManager().getService(IHonorService.class)).reportSendEmojHonorTask();
               outer.emojiHonorReported = true;
            }

         }
      });
   }
}
