/*
 * Receives ad service events for one AdLoadRunnable and reports them to the game through the Cocos
 * proxy. Every callback sets the task's arg to false and dismisses the progress dialog. onError
 * sends a JSON result of 0, and the two close events send result 1 with msg success, while load
 * success and impression only end the progress.
 */
package com.yy.game.module.jscallappmodule;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.base.logger.MLog;
import com.yy.socialplatformbase.callback.IAdCallback;
import com.yy.socialplatformbase.data.AdEntity;

class AdShowCallback extends IAdCallback {
        final AdLoadRunnable loader;

         AdShowCallback(AdLoadRunnable l) { loader = l; }

        public void onAdLoadSuccess(AdEntity adEntity) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", "showAd onAdLoadSuccess");
            }

            // Clearing the arg stops a pending task that checks it, such as ServiceRefreshTask,
            // from showing progress after the ad service has answered.
            loader.task.setArg(false);
            loader.owner.handler.dismissProgressDialog();
        }


        public void onError(int errorCode, String message) {
            // msg joins code and text with no separator, so code 3 with message timeout gives
            // 3timeout; gid comes from the loader's gameId while the call below targets
            // owner.gameId.
            String res = loader.owner.handler.formatJson(
                "gid", loader.gameId,
                "localAdId", loader.localAdId,
                "result", 0,
                "msg", errorCode + message);

            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", "showAd onError res: %s", res);
            }

            loader.owner.handler.getCocosProxyService().callGameFunction(
                loader.owner.gameHandle, loader.owner.gameId, CocosProxyType.showAdCallback, res);
            loader.task.setArg(false);
            loader.owner.handler.dismissProgressDialog();
        }

        @Override
        public void onLoggingImpression() {
            super.onLoggingImpression();
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", "showAd onLoggingImpression");
            }

            // Only progress ends here; the game gets a result only when a rewarded video or
            // interstitial is closed or an error occurs.
            loader.task.setArg(false);
            loader.owner.handler.dismissProgressDialog();
        }


        @Override
        public void onRewardedVideoClosed() {
            super.onRewardedVideoClosed();
            // Result 1 tells the game the ad finished; the interstitial handler below sends the
            // same payload.
            String res = loader.owner.handler.formatJson(
                "gid", loader.gameId,
                "localAdId", loader.localAdId,
                "result", 1,
                "msg", "success");

            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", "showAd onRewardedVideoClosed res: %s", res);
            }

            loader.owner.handler.getCocosProxyService()
                 .callGameFunction(loader.owner.gameHandle, loader.owner.gameId,
                                              CocosProxyType.showAdCallback,
                                              res);
            loader.task.setArg(false);
            loader.owner.handler.dismissProgressDialog();
        }


        @Override
        public void onInterstitialDismissed() {
            super.onInterstitialDismissed();
            String res = loader.owner.handler.formatJson(
                "gid", loader.gameId,
                "localAdId", loader.localAdId,
                "result", 1,
                "msg", "success");

            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", "showAd onInterstitialDismissed res: %s", res);
            }

            loader.owner.handler.getCocosProxyService().callGameFunction(
                loader.owner.gameHandle, loader.owner.gameId, CocosProxyType.showAdCallback, res);
            loader.task.setArg(false);
            loader.owner.handler.dismissProgressDialog();
        }
    }
