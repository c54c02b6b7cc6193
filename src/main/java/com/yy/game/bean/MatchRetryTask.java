/*
 * Runs a match retry against the GameDataModel it is given, using that model's package-visible
 * fields directly. On the calling thread it cancels the match with the TIMEOUT trigger, stops the
 * beats and removes the beat-consume timer; only then does it post a main-thread task that calls
 * onMatchRetry on each GameMatchListener.
 */
package com.yy.game.bean;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.game.base.bean.GameDef;

import java.util.Iterator;

/**
 * Runnable fired when a match attempt must be retried: cancels the pending match, stops
 * heartbeats, then tells listeners.
 */
class MatchRetryTask implements Runnable {
  final  GameDataModel gameDataModel;

    MatchRetryTask(GameDataModel model) {
        this.gameDataModel = model;
    }

    public void run() {
        // Cancel and beat stop happen before listeners hear of the retry, so none of them sees an
        // old match still running.
        gameDataModel.gameMatchCancelReq(GameDef.Trigger.TIMEOUT);
        gameDataModel.stopGameMatchBeat();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDataModel", "gameMatchReq retry");
        }

        // The timer is removed at once, before the posted task reaches any listener.
        YYTaskExecutor.removeTask(gameDataModel.mBeatConsumeTimer);
        // Listeners are called on the main thread, as GameMatchListener.onMatchRetry requires.
        YYTaskExecutor.postToMainThread(new Runnable() {
            public void run() {
                // The listener collection is read when the posted task runs, not when it is
                // posted; if it is null, no listener is told.
                if (gameDataModel.mGameMatchListener != null) {
                    Iterator iterator = gameDataModel.mGameMatchListener.iterator();

                    while(iterator.hasNext()) {
                        GameMatchListener gameMatchListener = (GameMatchListener)iterator.next();
                        gameMatchListener.onMatchRetry();
                    }
                }

            }
        });
    }
}
