/*
 * Builds the pk game's top bar, emoji bar and barrage view on first request and stores each one on
 * the owning PkGamePlayer, so later calls and the owner share one instance. Their listeners send
 * back-button and user clicks to the owner and toggle the mic through
 * PkGamePlayer.handleMicClicked. They also send emojis and barrage text to the opponent through
 * IGameMessageService. The creating getters are synchronized on this provider, so two threads
 * asking at once still create a single view.
 */
package com.yy.game.gamemodule.pkgame;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IHonorService;
import com.yy.appbase.service.IUserInfoService;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.bean.EmojiBean;
import com.yy.game.module.gameroom.barrageview.BarrageView;
import com.yy.game.module.gameroom.expressionbar.ExpressionBar;
import com.yy.game.module.gameroom.topbar.BaseTopBarController;
import com.yy.game.module.gameroom.topbar.TopBarController;
import com.yy.game.module.gameroom.topbar.TopBarViewListener;
import com.yy.game.module.gameroom.ui.GameUiProvider;
import com.yy.hiyo.game.service.IGameMessageService;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

class PkGameUiProvider implements GameUiProvider {

    final PkGamePlayer owner;

    PkGameUiProvider(PkGamePlayer pkGamePlayer) {
        this.owner = pkGamePlayer;
    }

    public synchronized TopBarController getTopBar() {
        // The check and the store both use the owner's field, so a bar already set on the owner is
        // reused here.
        if (owner.topBarController == null) {

            owner.topBarController = new TopBarController(new TopBarViewListener() {

                @Override
                public void onBackClicked() {
                    owner.onBackClicked();
                }

                @Override
                public void onMicClicked() {
                    // The mic indicator shows whatever state handleMicClicked returns for the
                    // owner.
                    owner.topBarController.setMicActivated(PkGamePlayer.handleMicClicked(owner));
                }

                @Override
                public void onUserClicked(long targetUid) {
                    // Clicks on the current user's own uid are ignored.
                    if (targetUid != AccountUtil.getUid()) {
                        owner.onUserClicked(targetUid);
                    }
                }
            }, owner.getEnvironment());
        }
        return owner.topBarController;
    }

    @Override
    public synchronized ExpressionBar getExpressionBar() {
        if (owner.expressionBar == null) {

            owner.expressionBar = new ExpressionBar(new ExpressionBar.SelectListener() {
                @Override
                public void onEmojiSelected(EmojiBean bean) {
                    if (bean == null) {
                        return;
                    }
                    // The analytics event needs the opponent's uid and the game's gid, so it is
                    // skipped while either is unknown; the emoji itself is still handled below.
                    if(owner.gamePlayer.getOtherUserInfo() != null && owner.gamePlayer.getGameInfo() != null){
                        HiidoEvent hiidoEvent = HiidoEvent.obtain()
                                .eventId("20023777")
                                .put("function_id", "emoji")
                                .put("emoji_id", String.valueOf(bean.getId()))
                                .put("act_uid", String.valueOf(owner.gamePlayer.getOtherUserInfo().uid))
                                .put("roomid", owner.gamePlayer.getRoomId())
                                .put("gid", owner.gamePlayer.getGameInfo().getGid());

                        HiidoStatis.reportEvent(hiidoEvent);
                    }

                    // The owner's emojiListener, when set, gets the emoji before the task below is
                    // queued.
                    if (owner.emojiListener != null) {
                        owner.emojiListener.onEmojiSelected(bean);
                    }

                    // The honor report and the message send run as a task through YYTaskExecutor
                    // rather than inside the listener call.
                    YYTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The honor task is reported once per owner, because the flag stays
                            // true after the first emoji.
                            if (!owner.emojiHonorReported) {
                                owner.getServiceManager().getService(IHonorService.class).reportSendEmojHonorTask();
                            }
                            owner.emojiHonorReported = true;

                            //发送emoji值到1v1
                            IGameMessageService gameMessageService = owner.getServiceManager().getService(IGameMessageService.class);
                            // Reads the opponent again; the emoji is not sent while it is unknown,
                            // as in the reporting branch above.
                            UserInfoKS otherUserInfo = owner.gamePlayer.getOtherUserInfo();
                            if (otherUserInfo != null) {
                                gameMessageService.sendMsgReqUnio(JsonParser.toJson(bean), otherUserInfo.getUid(), 1L);
                            }
                        }
                    });

                }
            }, owner.getEnvironment());
        }
        return owner.expressionBar;
    }

    @Override
    public synchronized BarrageView getBarrageView() {
        if (owner.barrageView == null) {

            owner.barrageView = new BarrageView(new BarrageView.BarrageListener() {
                @Override
                public void onBarrageSelected(String barrage) {
                    // Empty or null text is not sent.
                    if (TextUtils.isEmpty(barrage)) {
                        return;
                    }
                    IUserInfoService userInfoService = owner.getServiceManager().getService(IUserInfoService.class);
                    // Own user info comes from the user service. If that returns null, or the
                    // opponent is unknown, nothing is sent.
                    UserInfoBean user = userInfoService.getUserInfo(AccountUtil.getUid(), null);
                    UserInfoKS otherUserInfo = owner.gamePlayer.getOtherUserInfo();
                    if (user != null && otherUserInfo != null) {

                        IGameMessageService gameMessageService = owner.getServiceManager().getService(IGameMessageService.class);
                        gameMessageService.sendMsgReq(otherUserInfo.getUid(), user, barrage);
                    }

                }
            }, owner.getEnvironment());
        }
        return owner.barrageView;
    }

    @Override
    public BaseTopBarController getBaseTopBar() {
        // Returns the same cached top bar as getTopBar and creates it if needed.
        return getTopBar();
    }
}
