/*
 * Reacts to the server's replies and notifies for a rematch PK invite sent from the result window,
 * writing each outcome back into the shared GameResultWindowController: its inviteState, its pkId
 * and the window's invite button. The invite reply first moves the window to waiting. On the
 * game-full or maintenance codes it drops back to play-again. Otherwise it records the invite,
 * sends the invite IM message on a worker thread and reports an event. Accept replies and
 * accepting notifies start the game through the controller, a declining notify goes to
 * onInviteRejected, and a failure only stops the loading.
 */
package com.yy.game.gamemodule.pkgame.gameresult;

import android.widget.Toast;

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
import com.yy.game.module.gameinvite.PkInviteDef;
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

class RematchInviteListener implements IIMPKGameListener {
   /**
    * Every callback reads and writes this controller's fields directly; the listener keeps no
    * state of its own.
    */
   final GameResultWindowController controller;

   RematchInviteListener(GameResultWindowController controller) {
      this.controller = controller;
   }

   /**
    * Reply to our own invite request; once the result window is gone, only the loading is stopped.
    */
   @Override
   public void onPkGameImPkRes(IMGameResBean param) {
      // Loading stops on every reply, including the early returns below.
      this.controller.stopInviteLoading();
      if(this.controller.resultWindow != null) {
         // The status goes to waiting before the result code is checked; codes 1011 and 1010 below
         // turn it back to PLAY_AGAIN and state 0.
         this.controller.resultWindow.updateInviteStatus(GameDef.PKGameInviteStatus.WAIT_OPPOENT);
         // inviteState 2 goes with WAIT_OPPOENT here, as 0 goes with PLAY_AGAIN in the failure
         // branches.
         this.controller.inviteState = 2;
         this.controller.pkId = param.getPkId();
         final GameInfo gameInfo = this.controller.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(param.getGameId());
         // An unknown game id returns here, leaving the status at waiting and pkId set.
         if(gameInfo == null) {
            return;
         }

         // 1011 shows the game-full toast; pkId is cleared so onInviteSent is never reached for
         // this invite.
         if(param.getCode() == PkInviteDef.InviteFailCode.gameFullCode) {
            this.controller.pkId = "";
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), Toast.LENGTH_LONG);
            if(this.controller.resultWindow != null) {
               this.controller.resultWindow.updateInviteStatus(GameDef.PKGameInviteStatus.PLAY_AGAIN);
               this.controller.inviteState = 0;
            }

            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_FULL));
            return;
         }

         // 1010 shows the maintenance toast and is handled like 1011.
         if(param.getCode() == PkInviteDef.InviteFailCode.gameMaintainCode) {
            this.controller.pkId = "";
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast.LENGTH_LONG);
            if(this.controller.resultWindow != null) {
               this.controller.resultWindow.updateInviteStatus(GameDef.PKGameInviteStatus.PLAY_AGAIN);
               this.controller.inviteState = 0;
            }

            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MAINTAINING));
            return;
         }

         // The invite record is kept only when skipInviteRecord is false, and the same flag is
         // sent as from=1 in the message below.
         if(!this.controller.skipInviteRecord) {
            // The record is stored with the local uid as sender, the current time and the same
            // pkId that the message below carries.
            this.controller.getServiceManager().getService(IGameInviteService.class).addGameInvite(gameInfo, AccountUtil.getUid(), param.getTargetUid(), this.controller.pkId, 1, System.currentTimeMillis(), 0, param.isGoldGame());
         }

         if(MLog.isLogLevelBlowInfo()) {
            MLog.info("GameResultWindowController", "开始发送邀请", new Object[0]);
         }

         // The model is filled on this thread before the task captures it, so the message carries
         // the pkId read here even if controller.pkId changes before the task runs.
         GameMessageModel gameMessageModel = new GameMessageModel();
         gameMessageModel.setPkId(this.controller.pkId);
         gameMessageModel.setType(0);
         gameMessageModel.setToUserId(param.getTargetUid());
         gameMessageModel.setGameId(param.getGameId());
         gameMessageModel.setGameName(gameInfo.getGname());
         // A module version that does not parse goes through safeParseInt instead of throwing.
         gameMessageModel.setGameVersion(StringUtils.safeParseInt(gameInfo.getModulerVer()));
         gameMessageModel.setInviteType(1);
         gameMessageModel.setGoldGame(param.isGoldGame());
         gameMessageModel.setFrom(this.controller.skipInviteRecord?1:0);
         // Without my user info the message is sent with no sender name, avatar or sex.
         if(this.controller.resultContext.getRoundInfo().getMyUserInfo() != null) {
            gameMessageModel.setFromUserName(this.controller.resultContext.getRoundInfo().getMyUserInfo().getNick());
            gameMessageModel.setFromUserAvatar(this.controller.resultContext.getRoundInfo().getMyUserInfo().getAvatar());
            gameMessageModel.setFromUserSex(this.controller.resultContext.getRoundInfo().getMyUserInfo().getSex());
         }

         // Building and sending the IM message runs off the caller's thread; a null request param
         // sends nothing.
         YYTaskExecutor.execute(() -> {
            ImMsgReqParam imMsgReqParam =  ImDataFactory.INSTANCE.sendPkMsg(gameMessageModel);
            if (imMsgReqParam != null) {
               this.controller.getServiceManager().getService(ImService.class).getSendService().sendOldIMHttpMsg(imMsgReqParam,null);
            }

         });


         //发送邀请后，上报数据
         AppsFlyerHelper.INSTANCE.reportEvent(new AppsFlyerEvent(AppsFlyerEvent.INVITE_GAME_NUM));

         // onInviteSent runs only when the server returned a non-empty pkId.
         if(!StringUtils.isEmpty(this.controller.pkId)) {
            this.controller.onInviteSent();
         }
      }

   }

   /**
    * Reply to our own accept: the game starts from the reply's resource url and room id, and only
    * then is the controller told the accept went through.
    */
   @Override
   public void onPkAcceptRes(IMPKAcceptResBean param) {
      // Accepting our own request starts the game with false; an accept notify from the other side
      // passes true.
      this.controller.startPkGame(param.getPkId(), param.getGameId(), param.getResource().getUrl(), param.getResource().getRoomid(), false, param.isGoldGame());
      this.controller.onPkAccepted();
   }

   /**
    * Incoming invite notifies change nothing in this listener.
    */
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
            controller.stopInviteLoading();
            // A declined invite hands only its pkId to the controller and no game is started.
            if (param.isAccept()) {
               controller.startPkGame(param.getPkId(), param.getGameId(), param.getResource().getUrl(), param.getResource().getRoomid(), true, param.isGoldGame());
            } else {
               controller.onInviteRejected(param.getPkId());
            }
         }
      });

   }

   /**
    * Only logs, and only when debug logging is on; a cancel notify changes no state here.
    */
   @Override
   public void onPKGameCancelNotify(IMGamePkCancelNotifyBean param) {
      if(!MLog.isLogLevelAboveDebug()) {
         MLog.debug("GameResultWindowController", "onPKGameCancelNotify", new Object[0]);
      }

   }

   /**
    * Cancel replies change nothing here.
    */
   @Override
   public void onPkCancelRes() {
   }

   /**
    * A failed request only clears the loading; inviteState, pkId and the button keep whatever they
    * held.
    */
   @Override
   public void onPkFail(BaseGameReqBean param) {
      this.controller.stopInviteLoading();
   }
}
