/*
 * Provides the top bar, expression bar and barrage controllers for a 2v2 PK game room. Each is
 * created lazily and cached on the shared GameMessageController, so later calls return the same
 * instance. Each getter is synchronized on this provider, so concurrent first calls through it
 * create a single controller. The listeners route top bar clicks, emoji sends and barrage text
 * back to the controller and its services.
 */
package com.yy.game.gamemodule.pkgame;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.service.IUserInfoService;
import com.yy.game.module.gameroom.barrageview.BarrageController;
import com.yy.game.module.gameroom.barrageview.BarrageSendListener;
import com.yy.game.module.gameroom.expressionbar.ExpressionBarController;
import com.yy.game.module.gameroom.topbar.BaseTopBarController;
import com.yy.game.module.gameroom.topbar.TopBar2v2Controller;
import com.yy.game.module.gameroom.topbar.TopBarViewListener;
import com.yy.game.module.gameroom.ui.GameRoomViewProvider;
import com.yy.hiyo.game.service.IGameMessageService;

class PkGameViewProvider implements GameRoomViewProvider {

    final GameMessageController controller;

    PkGameViewProvider(GameMessageController controller) {
        this.controller = controller;
    }

    public synchronized TopBar2v2Controller getTopBar2v2Controller() {
        if (controller.topBarController == null) {
            controller.topBarController = new TopBar2v2Controller(new TopBarViewListener() {
                @Override
                public void onUserClicked(long uid) {
                    // Clicking the user's own avatar opens nothing.
                    if (uid != AccountUtil.getUid()) {
                        controller.showUserInfo(uid);
                    }
                }

                @Override
                public void onBackClicked() {
                    controller.handleBackClick();
                }

                @Override
                public void onMicClicked() {
                    controller.handleMicClick();
                }
            }, controller.getEnvironment());
        }
        return controller.topBarController;
    }

    @Override
    public synchronized ExpressionBarController getExpressionBarController() {
        if (controller.expressionBarController == null) {
            // The emoji listener receives this provider so it can reach the controller's play
            // context, views and services.
            controller.expressionBarController = new ExpressionBarController(new PkEmojiClickListener(this), controller.getEnvironment());
        }
        return controller.expressionBarController;
    }

    @Override
    public synchronized BarrageController getBarrageController() {
        if (controller.barrageController == null) {
            controller.barrageController = new BarrageController(new BarrageSendListener() {
                @Override
                public void onSendMessageBarrage(String content) {
                    // Empty text is dropped before any service lookup.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    UserInfoBean selfInfo = controller.getServiceManager().getService(IUserInfoService.class).getUserInfo(AccountUtil.getUid(), null);
                    // When the user's own info is not returned, the barrage is not sent.
                    if (selfInfo != null) {
                        controller.getServiceManager().getService(IGameMessageService.class).sendMsgReq(controller.playContext.getRoomId(), selfInfo, content);
                    }
                }
            }, controller.getEnvironment());
        }
        return controller.barrageController;
    }

    @Override
    public BaseTopBarController getTopBarController() {
        // The generic top bar getter always returns the 2v2 controller and shares its lazy
        // creation.
        return getTopBar2v2Controller();
    }
}
