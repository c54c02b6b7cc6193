/*
 * Receives the HTTP reply to a game's barrage pool request made by
 * GameMessageController.getMessagePool. It stores a usable result in the controller's barrageCache
 * under the game id and posts it to the listener on the main thread.
 */
package com.yy.game.module.gamemessage;

import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.INetRespCallback;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.game.base.DefaultBarrageResBean;
import com.yy.hiyo.game.service.callback.IGameMessageBarrageListener;

import okhttp3.Call;

class BarrageResCallback implements INetRespCallback<DefaultBarrageResBean> {
    final GameMessageController controller;
    final String gameId;
    final IGameMessageBarrageListener listener;

    BarrageResCallback(GameMessageController controller, String gameId, IGameMessageBarrageListener listener) {
        this.controller = controller;
        this.gameId = gameId;
        this.listener = listener;
    }
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(String originResponse, final BaseResponseBean<DefaultBarrageResBean> bean, int id) {
        // A reply counts only when it is present, successful, and has a non-null data body with a
        // non-null msgs list; any other reply leaves the cache untouched and the listener
        // uncalled.
        if (bean != null && bean.isSuccess() && bean.data != null && bean.data.msgs != null) {
            controller.barrageCache.put(gameId, bean.data);
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageBarrageRes(bean.data);
                }
            });
        }
    }
}
