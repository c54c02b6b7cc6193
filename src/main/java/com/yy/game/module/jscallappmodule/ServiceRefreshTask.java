package com.yy.game.module.jscallappmodule;

import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * Delayed task that shows a progress dialog only while an ad load is still pending.
 */
class ServiceRefreshTask extends YYTaskExecutor.RunnableEx {
        final AdHost owner;

        ServiceRefreshTask(AdHost o) { owner = o; }

        @Override
        public void run() {
            // The ad callbacks clear the arg; only show progress while it is still set.
            if (getArg() instanceof Boolean && (Boolean) getArg()) {
                 owner.handler.showProgressDialog();
             }
         }
     }
