/*
 * Handles the HTTP result of a single-game list request by writing straight into the
 * package-private state of its SingleGameRequestManager. On a transport error it retries once if
 * the network is available, and otherwise reports the error. A valid response that differs from
 * the last one replaces the manager's list and version, merges play info, and saves the raw JSON
 * in the background under the name requestList reads back when its list is empty. Every path
 * clears manager.requesting before it returns or retries.
 */
package com.yy.game.gamemodule.simplegame.single.list.request;

import android.content.Context;
import android.os.SystemClock;

import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.INetRespCallback;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameListRsp;

import okhttp3.Call;

class SingleGameListResponseCallback implements INetRespCallback<SingleGameListRsp> {

    final SingleGameRequestManager manager;
    final SingleGameListCallback callback;
    /**
     * True for the second attempt; onError retries only when this is false, so one outside
     * requestList call makes at most two HTTP requests.
     */
    final boolean retried;

    SingleGameListResponseCallback(SingleGameRequestManager manager, SingleGameListCallback callback,boolean retried) {
        this.manager = manager;
        this.callback = callback;
        this.retried = retried;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        MLog.error("SingleGameRequestManager", "[requestSingleGameList] retryed:" + (retried ? "1" : "0"), e);
        Context context = RuntimeContext.sApplicationContext;
        if (!retried && NetworkUtils.isNetworkAvailable(context)) {
            // Must be cleared first, because requestList returns at once while requesting is true;
            // the retry passes retried=true so a second failure reaches callback.onError.
            manager.requesting = false;
            manager.requestList(callback,true);
            return;
        }
        if (callback != null) {
            callback.onError(e);
        }
        manager.requesting = false;
    }

    @Override
    public void onResponse(final String response, BaseResponseBean<SingleGameListRsp> baseResponseBean, int id) {

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SingleGameRequestManager", "[requestSingleGameList] response: %s", response);
        }
        // Set before the validity check, so even a failed response lets a later loadLocalPlayInfo
        // result run mergePlayInfo on whatever gameList holds, such as entries seeded from the
        // saved file.
        manager.responded = true;
        if (baseResponseBean == null || !baseResponseBean.isSuccess() || baseResponseBean.data == null || baseResponseBean.data.list == null) {
            String msg = baseResponseBean == null ? "null res" : baseResponseBean.message;
            MLog.error("SingleGameRequestManager", "[requestSingleGameList] request error, msg: %s", msg);
            if (callback != null)
                callback.onError(new RuntimeException("onResponse error:" + msg));

            manager.requesting = false;
            return;
        }

        // Only a valid response stamps this time, which starts the 30-second window in which
        // requestList answers onEmpty without fetching.
        manager.lastRequestTime = SystemClock.uptimeMillis();

        // No update means no callback, an empty server list, or a body identical to the last one
        // stored. An existing list is re-merged and re-sorted instead, which does nothing until
        // local play info has loaded.
        if (callback == null || baseResponseBean.data.list.size() <= 0
                || StringUtils.equal(manager.lastResponseJson, response)) {
            // 无更新
            if (callback != null && manager.gameList != null) {
                manager.mergePlayInfo();
            } else if (callback != null) {
                callback.onEmpty();
            }
            manager.requesting = false;
            return;
        }

        // Cleared and refilled in place, so the list object shared with the manager and with
        // onSuccess receivers stays the same.
        manager.gameList.clear();
        manager.gameList.addAll(baseResponseBean.data.list);
        manager.version = baseResponseBean.data.version;

        manager.mergePlayInfo();

        // Stored only after a list replacement, so the next identical body takes the no-update
        // path.
        manager.lastResponseJson = response;
        // The disk write runs on the task executor, keeping file I/O off the caller's thread.
        YYTaskExecutor.execute(new Runnable() {
            final String responseJson = response;

            @Override
            public void run() {
                FileStorageUtils.getInstance().saveToFile(true, responseJson, "singlegamelist");
            }
        });
        manager.requesting = false;
    }
}
