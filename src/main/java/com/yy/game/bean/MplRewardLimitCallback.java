/*
 * Bridges the proto layer to an ICommonCallback for a GetUserVitalityRupeeRes request. Both
 * failure hooks log, post onFail to the main thread and return false; success passes the response
 * straight through. callback is used without a null check, so it must be non-null.
 */
package com.yy.game.bean;

import androidx.annotation.NonNull;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.proto.callback.IProtoCallback;

import net.ihago.money.api.mpl.GetUserVitalityRupeeRes;

/**
 * Proto callback for the reward limit request; failures end the request without retry and report
 * to the caller on the main thread.
 */
class MplRewardLimitCallback extends IProtoCallback<GetUserVitalityRupeeRes> {
   final  ICommonCallback callback;
   final  GameDataModel gameDataModel;

    MplRewardLimitCallback(GameDataModel model,ICommonCallback callback) {
        super();
        this.gameDataModel = model;
        this.callback = callback;
    }

    /**
     * Returning false stops any retry, so the caller sees exactly one onFail for a timeout.
     */
    @Override
    public boolean retryWhenTimeout(boolean canRetry) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            public void run() {
                MLog.error("GameDataModel","getMplRewardLimit timeout");
                callback.onFail(0, "timeout");

            }
        });
        // False whatever canRetry says.
        return false;
    }

    /**
     * Errors report the same code 0 and "timeout" text as a real timeout, so callers cannot tell
     * the two apart.
     */
    @Override
    public boolean retryWhenError(boolean canRetry, String reason, int code) {
        // reason and code are ignored; only the fixed log line and onFail reach the caller.
        YYTaskExecutor.postToMainThread(new Runnable() {
            public void run() {
                MLog.error("GameDataModel","getMplRewardLimit timeout");
                callback.onFail(0, "timeout");

            }
        });

        return false;
    }

    @Override
    public void onResponse(@NonNull GetUserVitalityRupeeRes res, long code, String reason) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDataModel","getMplRewardLimit success");
        }
        // Called on whatever thread delivers the response, unlike the failure paths which post to
        // the main thread.
        callback.onSuccess(res);
    }
}
