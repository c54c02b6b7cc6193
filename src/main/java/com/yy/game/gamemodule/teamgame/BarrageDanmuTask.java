/*
 * Shows one incoming barrage message as a floating danmu on the team game screen. It runs first on
 * whatever thread executes it, where it decides whether the barrage belongs to the current room.
 * Then it posts the view work to the main thread, where the barrage view for the current game is
 * fetched from the player's view manager and given the sender's avatar and text.
 */
package com.yy.game.gamemodule.teamgame;

import android.text.TextUtils;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.module.gameroom.barrageview.BarrageDanmuView;
import com.yy.hiyo.game.base.BarrageInfo;

class BarrageDanmuTask
        implements Runnable {
    final int barrageType;
    final String roomId;
    final BarrageInfo barrage;
    final TeamGamePlayer.BarrageListener owner;

    BarrageDanmuTask(TeamGamePlayer.BarrageListener owner, int barrageType, String roomId, BarrageInfo barrage) {
        this.owner = owner;
        this.barrageType = barrageType;
        this.roomId = roomId;
        this.barrage = barrage;
    }

    @Override
    public void run() {
        // Type 1 barrages are dropped when they belong to another room
        if (this.barrageType != 1 || TextUtils.isEmpty(this.roomId) || TextUtils.isEmpty(this.owner.player.playContext.getRoomId()) || this.roomId.equals(this.owner.player.playContext.getRoomId())) {
            // View changes must happen on the main thread, so everything touching the barrage view
            // is posted there.
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Any missing piece (barrage, sender, text or view manager) quietly drops the
                    // message instead of failing.
                    if (BarrageDanmuTask.this.barrage != null && BarrageDanmuTask.this.barrage.user != null && BarrageDanmuTask.this.barrage.mDanmu != null && BarrageDanmuTask.this.owner.player.barrageViewManager != null) {
                        BarrageDanmuView barrageView = BarrageDanmuTask.this.owner.player.barrageViewManager.getBarrageView(BarrageDanmuTask.this.owner.player.playContext.getGameInfo());
                        if (barrageView != null) {
                            barrageView.showDanmu(BarrageDanmuTask.this.barrage.user.avatar, BarrageDanmuTask.this.barrage.mDanmu.txt, -16126);
                        }
                    }

                }
            });
        }

    }
}
