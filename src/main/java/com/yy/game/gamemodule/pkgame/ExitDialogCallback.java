/*
 * Handles the two buttons of a PkGamePlayer's exit dialog. On OK it first runs the owner's exit
 * handler. With no game result yet, it sends an exit notice for the room and posts the owner's
 * exitTimeoutTask after PkGamePlayer.exitDelay; otherwise it posts a PkGameSafeRunnable on the
 * main thread. Cancel only dismisses the dialog when one exists.
 */
package com.yy.game.gamemodule.pkgame;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.game.gamemodule.GameLog;
import com.yy.hiyo.game.base.bean.IGameDialogCallback;

class ExitDialogCallback implements IGameDialogCallback {

    final PkGamePlayer owner;

    ExitDialogCallback(PkGamePlayer pkGamePlayer) {
        this.owner = pkGamePlayer;
    }

    @Override
    public void onOk() {
        GameLog.debug("pkGame", "on exit dialog ok click");
        owner.exitHandler.onExitRequested();
        String gameResult = owner.gamePlayer.getGameResult();
        if (StringUtils.isEmpty(gameResult)) {
            //如果没有游戏结果给发送退出游戏的通知
            GameLog.debug("pkGame", "on user escape form game, gid:%s", owner.gamePlayer.getGameInfo() != null ? owner.gamePlayer.getGameInfo().gid : "");
            // Web games send the notice "hg.pkExit.notify", and other games send "appGameExit".
            owner.getGameSession().getSessionService().getExitSender().sendExit(owner.gamePlayer.getRoomId(), owner.getCurrentGame().isWebGame()? "hg.pkExit.notify" : "appGameExit");
            YYTaskExecutor.postToMainThread(owner.exitTimeoutTask, PkGamePlayer.exitDelay);
        } else {
            YYTaskExecutor.postToMainThread(new PkGameSafeRunnable(new PkGameHost(owner)));
        }
    }

    @Override
    public void onCancel() {
        GameLog.debug("pkGame", "on exit dialog cancel click");
        if (owner.getGameDialog() != null) {
            owner.getGameDialog().dismiss();
        }
    }
}
