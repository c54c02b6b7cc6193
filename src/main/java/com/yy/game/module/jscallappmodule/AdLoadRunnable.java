/*
 * Holds one ad request's host, local ad id, progress task and game id. When run, it gets
 * IAdService from the host's service manager and loads that ad with an AdShowCallback that reads
 * these fields.
 */
package com.yy.game.module.jscallappmodule;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.wallet.base.IAdService;

class AdLoadRunnable implements Runnable {
         final AdHost owner;
         final int localAdId;
         final YYTaskExecutor.RunnableEx task;
         final String gameId;

        AdLoadRunnable(AdHost o, int i, YYTaskExecutor.RunnableEx t, String s) {
           owner = o;
           localAdId = i; task = t; gameId = s;
        }

        @Override
        public void run() {
            IAdService adService = owner.handler.getServiceManager().getService(IAdService.class);
            adService.loadAd(localAdId, new AdShowCallback(this));
        }
    }
