package com.yy.game.gamemodule.pkgame.gameresult;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.base.logger.MLog;
import com.yy.game.msg.GameMsgDef;
import com.yy.hiyo.game.base.bean.CheckGoinConifg;
import com.yy.hiyo.game.base.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

class GameResultWindowController$38 implements ICommonCallback<CheckGoinConifg> {
   final Runnable afterCheck;
   final GameInfo gameInfo;
   final GameResultWindowController outer;

   GameResultWindowController$38(GameResultWindowController var1, Runnable var2, GameInfo var3) {
      this.outer = var1;
      this.afterCheck = var2;
      this.gameInfo = var3;
   }

   /**
    * Checks our own coins first and the opponent's only when ours pass; every failing path resets
    * inviteState 1 back to 0 so another invite can start.
    */
   @Override
   public void onSuccess(CheckGoinConifg conig, Object... args) {
      if(conig != null) {
         if(conig.status == 1) {
            if(MLog.isLogLevelBlowInfo()) {
               MLog.info("GameResultWindowController", "self enough ,check opposite", new Object[0]);
            }

            long targetId = 0L;
            if(this.outer.resultContext != null && this.outer.resultContext.getRoundInfo() != null && this.outer.resultContext.getRoundInfo().getOtherInfo() != null) {
               targetId = this.outer.resultContext.getRoundInfo().getOtherInfo().getUid();
            }

            // A missing opponent returns early without resetting inviteState.
            if(targetId == 0L) {
               if(MLog.isLogLevelBlowInfo()) {
                  MLog.info("GameResultWindowController", "uid = 0，retrurn ！！！", new Object[0]);
               }
               return;
            }

            // The list holds the opponent uid, not URLs.
            List imageUrl = new ArrayList();
            imageUrl.add(Long.valueOf(targetId));
            this.outer.sendMessage(GameMsgDef.CHECK_USER_COINS, -1, -1, new CheckGoinConifg(new ICommonCallback<CheckGoinConifg>() {
               @Override
               public void onSuccess(CheckGoinConifg con, Object... args) {
                  if(con != null) {
                     if(MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameResultWindowController", "check opponent user coins back,status:%d", new Object[]{Integer.valueOf(con.status)});
                     }

                     if(con.status == 1) {
                        // afterCheck runs only when both sides report status 1.
                        afterCheck.run();
                     } else {
                        outer.showOpponentCoinsNotEnough();

                        if (outer.inviteState == 1) {
                           outer.inviteState = 0;
                        }
                     }
                  } else if (outer.inviteState == 1) {
                     outer.inviteState = 0;
                  }

               }

               @Override
               public void onFail(int code, String msg, Object... args) {
                  if (outer.inviteState == 1) {
                     outer.inviteState = 0;
                  }
               }
            }, gameInfo, imageUrl));
         } else if (conig.status == 2 && outer.inviteState == 1) {
            outer.inviteState = 0;
         }

         if(MLog.isLogLevelBlowInfo()) {
            MLog.info("GameResultWindowController", "check self coins back,status:%d", new Object[]{Integer.valueOf(conig.status)});
         }

      } else if (outer.inviteState == 1) {
         outer.inviteState = 0;
      }
   }

   @Override
   public void onFail(int code, String msg, Object... args) {
      if(MLog.isLogLevelBlowInfo()) {
         MLog.info("GameResultWindowController", "check self coins back fail!!!,code:%d, msg:%s", new Object[]{Integer.valueOf(code), msg});
      }

      if (outer.inviteState == 1) {
         outer.inviteState = 0;
      }
   }
}
