/*
 * Validates a showAd request from the game off the main thread. When the JSON can't be parsed or
 * localAdId is 0, it replies on showAdCallback with result 0. Otherwise it posts AdLoadRunnable to
 * the main thread and then posts ServiceRefreshTask 50 ms later, each with its own AdHost for the
 * same context and seqId.
 */
package com.yy.game.module.jscallappmodule;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;

import org.json.JSONObject;

class ShowAdRunnable implements Runnable {

    final CocosCallAppHandler owner;
    final String reqJson;
    final String context;
    final long seqId;

    ShowAdRunnable(CocosCallAppHandler owner, String reqJson, String context, long seqId) {
        this.owner = owner;
        this.reqJson = reqJson;
        this.context = context;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        // A null result means parseJson rejected the request text.
        JSONObject json = owner.parseJson(reqJson);
        if (json == null) {
            String res = owner.formatJson("result", 0, "msg", "call showAd param is illegal");
            owner.getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.showAdCallback, res);
            return;
        }

        String gameId = json.optString("gid");
        int localAdId = json.optInt("localAdId");
        if (localAdId == 0) {//没有localId，视为错误
            String res = owner.formatJson("gid", gameId, "localAdId", localAdId, "result", 0, "msg", "localAdId is illegal, please  check again");
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", "showAd error res: %s", res);
            }
            owner.getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.showAdCallback, res);
            return;
        }

        // setArg(true) is applied before posting. The task runs 50 ms after the loading runnable
        // is queued, so the loading step is posted first.
        YYTaskExecutor.RunnableEx showLoadAdRunnable = new ServiceRefreshTask(new AdHost(owner, context, seqId));
        showLoadAdRunnable.setArg(true);

        // 显示正在加载广告
        YYTaskExecutor.postToMainThread(new AdLoadRunnable(new AdHost(owner, context, seqId), localAdId, showLoadAdRunnable, gameId));

        YYTaskExecutor.postToMainThread(showLoadAdRunnable, 50);
    }
}
