package com.yy.game.gamemodule.pkgame.gameresult;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.appsflyer.AppsFlyerEvent;
import com.yy.appbase.appsflyer.AppsFlyerHelper;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.game.R;
import com.yy.hiyo.game.base.BaseGameReqBean;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.IMGamePkAcceptNotifyBean;
import com.yy.hiyo.game.base.IMGamePkCancelNotifyBean;
import com.yy.hiyo.game.base.IMGamePkNotifyBean;
import com.yy.hiyo.game.base.IMGameResBean;
import com.yy.hiyo.game.base.IMPKAcceptResBean;
import com.yy.hiyo.game.base.bean.GameDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.im.ImDataFactory;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.ImMsgReqParam;

class GameResultWindowController$3 implements IIMPKGameListener {
   final GameResultWindowController outer;

   GameResultWindowController$3(GameResultWindowController var1) {
      this.outer = var1;
   }

   @Override
   public void onPkGameImPkRes(IMGameResBean param) {
      // Loading stops on every reply, including the early returns below.
      this.outer.stopInviteLoading();
      if(this.outer.resultWindow != null) {
         // The status goes to waiting before the result code is checked; codes 1011 and 1010 below
         // turn it back to PLAY_AGAIN and state 0.
         this.outer.resultWindow.updateInviteStatus(GameDef.PKGameInviteStatus.WAIT_OPPOENT);
         this.outer.inviteState = 2;
         this.outer.pkId = param.getPkId();
         IGameInfoService gameInfoService = (IGameInfoService)this.outer.getServiceManager().getService(IGameInfoService.class);
         final GameInfo gameInfo = gameInfoService.getGameInfoByGid(param.getGameId());
         // An unknown game id returns here, leaving the status at waiting and pkId set.
         if(gameInfo == null) {
            return;
         }

         // 1011 shows the game-full toast; pkId is cleared so onInviteSent is never reached for
         // this invite.
         if(param.getCode() == 1011L) {
            this.outer.pkId = "";
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), 1);
            if(this.outer.resultWindow != null) {
               this.outer.resultWindow.updateInviteStatus(GameDef.PKGameInviteStatus.PLAY_AGAIN);
               this.outer.inviteState = 0;
            }

            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_FULL));
            return;
         }

         // 1010 shows the maintenance toast and is handled like 1011.
         if(param.getCode() == 1010L) {
            this.outer.pkId = "";
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), 1);
            if(this.outer.resultWindow != null) {
               this.outer.resultWindow.updateInviteStatus(GameDef.PKGameInviteStatus.PLAY_AGAIN);
               this.outer.inviteState = 0;
            }

            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MAINTAINING));
            return;
         }

         // The invite record is kept only when skipInviteRecord is false, and the same flag is
         // sent as from=1 in the message below.
         if(!this.outer.skipInviteRecord) {
            IGameInviteService msgModel = (IGameInviteService)this.outer.getServiceManager().getService(IGameInviteService.class);
            msgModel.addGameInvite(gameInfo, AccountUtil.getUid(), param.getTargetUid(), this.outer.pkId, 1, System.currentTimeMillis(), 0, param.isGoldGame());
         }

         if(MLog.isLogLevelBlowInfo()) {
            MLog.info("GameResultWindowController", "开始发送邀请", new Object[0]);
         }

         GameMessageModel gameMessageModel = new GameMessageModel();
         gameMessageModel.setPkId(this.outer.pkId);
         gameMessageModel.setType(0);
         gameMessageModel.setToUserId(param.getTargetUid());
         gameMessageModel.setGameId(param.getGameId());
         gameMessageModel.setGameName(gameInfo.getGname());
         // A module version that does not parse goes through safeParseInt instead of throwing.
         gameMessageModel.setGameVersion(StringUtils.safeParseInt(gameInfo.getModulerVer()));
         gameMessageModel.setInviteType(1);
         gameMessageModel.setGoldGame(param.isGoldGame());
         gameMessageModel.setFrom(this.outer.skipInviteRecord?1:0);
         // Without my user info the message is sent with no sender name, avatar or sex.
         if(this.outer.resultContext.getRoundInfo().getMyUserInfo() != null) {
            gameMessageModel.setFromUserName(this.outer.resultContext.getRoundInfo().getMyUserInfo().getNick());
            gameMessageModel.setFromUserAvatar(this.outer.resultContext.getRoundInfo().getMyUserInfo().getAvatar());
            gameMessageModel.setFromUserSex(this.outer.resultContext.getRoundInfo().getMyUserInfo().getSex());
         }

         // Building and sending the IM message runs off the caller's thread; a null request param
         // sends nothing.
         YYTaskExecutor.execute(() -> {
            ImMsgReqParam imMsgReqParam =  ImDataFactory.INSTANCE.sendPkMsg(gameMessageModel);
            if (imMsgReqParam != null) {
               ((ImService) this.outer.getServiceManager().getService(ImService.class)).getSendService().sendOldIMHttpMsg(imMsgReqParam,null);
            }

         });


         //发送邀请后，上报数据
         AppsFlyerHelper.INSTANCE.reportEvent(new AppsFlyerEvent(AppsFlyerEvent.INVITE_GAME_NUM));

         // onInviteSent runs only when the server returned a non-empty pkId.
         if(!StringUtils.isEmpty(this.outer.pkId)) {
            this.outer.onInviteSent();
         }
      }

   }

   @Override
   public void onPkAcceptRes(IMPKAcceptResBean param) {
      // Accepting our own request starts the game with false; an accept notify from the other side
      // passes true.
      this.outer.startPkGame(param.getPkId(), param.getGameId(), param.getResource().getUrl(), param.getResource().getRoomid(), false, param.isGoldGame());
      this.outer.onPkAccepted();
   }

   @Override
   public void onPKGameNotify(IMGamePkNotifyBean param) {
   }

   @Override
   public void onPKGameAccptNotify(final IMGamePkAcceptNotifyBean param) {
      // Notifies are handled on the main thread because they stop loading and may start the game
      // or change the UI.
      YYTaskExecutor.postToMainThread(new Runnable() {
         @Override
         public void run() {
            outer.stopInviteLoading();
            if (param.isAccept()) {
               outer.startPkGame(param.getPkId(), param.getGameId(), param.getResource().getUrl(), param.getResource().getRoomid(), true, param.isGoldGame());
            } else {
               outer.onInviteRejected(param.getPkId());
            }
         }
      });

   }

   @Override
   public void onPKGameCancelNotify(IMGamePkCancelNotifyBean param) {
      if(!MLog.isLogLevelAboveDebug()) {
         MLog.debug("GameResultWindowController", "onPKGameCancelNotify", new Object[0]);
      }

   }

   @Override
   public void onPkCancelRes() {
   }

   @Override
   public void onPkFail(BaseGameReqBean param) {
      this.outer.stopInviteLoading();
   }
}
