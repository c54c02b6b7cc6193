package com.yy.game.gamemodule.pkgame.gameresult;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.base.logger.MLog;
import com.yy.game.bean.GameCooperationRank;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

class GameResultWindowController$28 implements Runnable {
   final GameResultWindowController outer;

   GameResultWindowController$28(GameResultWindowController var1) {
      this.outer = var1;
   }

   @Override
   public void run() {
      // Assumes round info, opponent info and game info are all non-null; any of them missing
      // throws before the request is sent.
      Map param = new HashMap();
      param.put("otherUid", this.outer.resultContext.getRoundInfo().getOtherInfo().getUid() + "");
      param.put("gid", this.outer.resultContext.getRoundInfo().getGameInfo().getGid());
      param.put("score", this.outer.score + "");
      HttpUtil.httpReq(UriProvider.getCooperationRank(), param, 1, new INetRespCallback<GameCooperationRank>() {
         @Override
         public void onError(Call call, Exception e, int id) {
            if(MLog.isLogLevelBlowInfo()) {
               MLog.info("GameResultWindowController", "getCooperationRank:再次重试失败" + e.toString(), new Object[0]);
            }

         }

         @Override
         public void onResponse(String response, BaseResponseBean<GameCooperationRank> data, int id) {
            if(data.isSuccess() && outer.resultWindow != null) {
               // A rank whose gid differs from the current game is only logged, so a late reply
               // for another game never shows up; a null gid is treated the same way.
               if(data.data.gid != null && data.data.gid.equals(outer.resultContext.getRoundInfo().getGameInfo().getGid())) {
                  outer.resultWindow.showCooperationRank(data.data);
               } else if(MLog.isLogLevelBlowInfo()) {
                  MLog.info("GameResultWindowController", "获取到的服务端的gid:" + data.data.gid + ", 实际上的gid:" + outer.resultContext.getRoundInfo().getGameInfo().getGid(), new Object[0]);
               }
            }

         }
      });
   }
}
