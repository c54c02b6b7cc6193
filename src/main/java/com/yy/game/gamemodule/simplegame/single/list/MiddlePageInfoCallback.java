/*
 * Handles the reply to the single-game middle-page info request; errors and unsuccessful replies
 * are only logged. On success, each entry with a game id gets the page-wide rank fields copied
 * onto it. It is then stored in the controller's middleInfoMap by game id, and its best score is
 * pushed into GameInfoModuleData. A Hiido statistics event is then handed to YYTaskExecutor, and
 * the controller's view is refreshed so it reads the updated map.
 */
package com.yy.game.gamemodule.simplegame.single.list;

import android.text.TextUtils;

import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameMiddleInfo;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameMiddlePageInfo;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.hiyo.game.kvomodule.GameInfoModuleData;
import com.yy.hiyo.game.kvomodule.SingleGameBestHistoryInfo;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.List;

import okhttp3.Call;

class MiddlePageInfoCallback implements INetRespCallback<SingleGameMiddlePageInfo> {
    final SingleGameListController controller;

    MiddlePageInfoCallback(SingleGameListController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(Call call, Exception e, int reqId) {
        MLog.error("SingleGameListController", "requestMiddlePageInfo onError");
        if (e != null) {
            MLog.error("SingleGameListController", "requestMiddlePageInfo onError: %s", e.toString());
        }
    }

    @Override
    public void onResponse(String resp, BaseResponseBean<SingleGameMiddlePageInfo> res, int reqId) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SingleGameListController", "requestMiddlePageInfo onResponse %s", resp);
        }
        // A null or unsuccessful reply leaves the controller state untouched and triggers no
        // refresh or report.
        if (res == null || !res.isSuccess()) {
            MLog.error("SingleGameListController", "requestMiddlePageInfo onResponse msg: %s", res == null ? "res == null" : res.message);
        } else {
            if (res.data == null) {
                MLog.error("SingleGameListController", "requestMiddlePageInfo onResponse res data is null");
                return;
            }
            List<SingleGameMiddleInfo> middleInfos = res.data.gameMiddleInfos;
            // A missing list ends here with no statistics report and no view refresh.
            if (middleInfos == null) {
                return;
            }


            GameInfoModuleData moduleData = KvoModuleManager.getModuleData(GameInfoModule.class);
            for (SingleGameMiddleInfo middleInfo : middleInfos) {
                // Entries without a game id are skipped because the id is the map key; a later
                // entry with the same id replaces an earlier one.
                if (middleInfo != null && !TextUtils.isEmpty(middleInfo.gameId)) {
                    // biggerRank and ranklimit come once per page, so they are copied onto every
                    // entry to let each item render them alone.
                    middleInfo.biggerRank = res.data.biggerRank;
                    middleInfo.ranklimit = res.data.ranklimit;
                    controller.middleInfoMap.put(middleInfo.gameId, middleInfo);

                    moduleData.updateSingleGameBestScore(new SingleGameBestHistoryInfo(middleInfo.gameId, middleInfo.historyBest));
                }
            }

            //访问成功上报hiido
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HiidoEvent hiidoEvent = HiidoEvent.obtain()
                            .eventId("20027427")
                            .put("function_id", "2")
                            .put("event_time", String.valueOf(System.currentTimeMillis()))
                            .put("error_code", "0")
                            .put("game_type", "1");
                    if(MLog.isLogLevelBlowInfo()) {
                        MLog.info("SingleGameListController", JsonParser.toJson(hiidoEvent));
                    }
                    HiidoStatis.reportEvent(hiidoEvent);
                }
            });

            // Runs after all map writes, so the refresh sees every entry from this reply.
            controller.refreshView();
        }
    }

}
