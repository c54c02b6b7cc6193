/*
 * Fetches the mode-3 single-game list and orders it by the user's local play history before
 * handing it to one SingleGameListCallback. requestList drops overlapping or too-frequent calls,
 * seeds gameList from the JSON file saved by SingleGameListResponseCallback when it is empty, and
 * then posts the HTTP request from a background task. The response callback writes its results
 * back into the package-private fields. loadLocalPlayInfo reads mode-3 play records once.
 * mergePlayInfo proceeds only after both a response and the local records have arrived, so either
 * may finish first; it attaches records to items, sorts, and calls onSuccess.
 */
package com.yy.game.gamemodule.simplegame.single.list.request;

import android.os.SystemClock;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameListRsp;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GamePlayInfo;
import com.yy.hiyo.game.base.bean.SingleGameListItem;
import com.yy.hiyo.game.base.helper.ModifyJsGameHelper;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.hiyo.game.kvomodule.GameInfoModuleData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SingleGameRequestManager {
    private SingleGameListCallback callback;
    /**
     * True from requestList until the response callback finishes; while it is set, further calls
     * return without invoking any callback.
     */
    volatile boolean requesting = false;
    /**
     * Uptime in ms of the last valid response; -1 means none, and the throttle check then never
     * fires because it requires a positive value.
     */
    long lastRequestTime = -1;
    volatile String lastResponseJson = null;
    boolean responded = false;
    private boolean localDataLoaded = false;

    /**
     * Filled only by loadLocalPlayInfo, with records whose game model is 3.
     */
    private List<GamePlayInfo> cachedPlayInfos = new ArrayList<>();

    /**
     * Empty until a list loads from file or network; it is sent as the "version" request
     * parameter.
     */
    String version = "";

    CopyOnWriteArrayList<SingleGameListItem> gameList = new CopyOnWriteArrayList<>();

    /**
     * Makes loadLocalPlayInfo run at most once, even if its first run found no module.
     */
    private boolean localLoadStarted = false;


    public SingleGameRequestManager(SingleGameListCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses the manager's own callback with retried=false, so one automatic retry remains
     * available.
     */
    public void requestList() {
        requestList(callback, false);
    }

    final void requestList(final SingleGameListCallback callback,
                     final boolean retried) {
        if (requesting) {
            return;
        }
        long curTimeMs = SystemClock.uptimeMillis();
        // Example: with the last response at 100000 ms, a call at 120000 ms differs by 20000 <
        // 30000 and gets onEmpty; a call at 130000 ms proceeds.
        if (curTimeMs > 0 && lastRequestTime > 0 && curTimeMs - lastRequestTime < 30 * 1000) {
            if (callback != null) {
                callback.onEmpty();
            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SingleGameRequestManager", "[requestSingleGameList]");
        }
        // Set before the background task is queued, so a second call made before the task runs is
        // rejected too.
        requesting = true;
        if (AccountUtil.getUid() > 0) {
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The disk fallback runs only when the list is empty; its version is kept only
                    // if the saved list has entries, so an empty file never overwrites the
                    // version.
                    if(gameList==null || gameList.size()<=0){
                        String content = FileStorageUtils.getInstance().getStrFromFile(true, "singlegamelist");
                        if(StringUtils.isNotEmpty(content)){
                            BaseResponseBean<SingleGameListRsp> responseBean =  JsonParser.parseJsonObject(content, new SingleGameListTypeToken().getType());
                            if(responseBean!=null && responseBean.isSuccess() && responseBean.data != null && responseBean.data.list!=null) {
                                gameList.clear();
                                gameList.addAll(responseBean.data.list);
                                if(gameList.size() > 0){
                                    version = responseBean.data.version;
                                }
                            }
                        }
                    }
                    Map<String, String> params = new HashMap<>(2);
                    params.put("gameMode", "3");
                    params.put("version",version);
                    HttpUtil.httpReq(UriProvider.generateGameListApiUrl("/gameMeta/go/getListByMode"), params,
                            2,new SingleGameListResponseCallback(SingleGameRequestManager.this,callback,retried));
                }
            });

            return;
        }
        // No request was sent, so the flag is cleared here, or every later call would be ignored.
        requesting = false;

        MLog.error("SingleGameRequestManager", "[requestSingleGameList] wrong uid: %d", AccountUtil.getUid());
        if (callback != null) {
            callback.onError(new RuntimeException("not logined!"));
        }
    }

    /**
     * Called from both the response callback and loadLocalPlayInfo; whichever finishes last
     * triggers the notification.
     */
    final void mergePlayInfo() {
        if (localDataLoaded && responded) {
            // With no records, the items still go through sortItems; all compare equal and
            // Collections.sort is stable, so the server order is kept.
            if (FP.empty(cachedPlayInfos)) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("SingleGameRequestManager", "notifyDataSortStart no record");
                }
                notifyDataSorted();
                return;
            }
            for (GamePlayInfo info : cachedPlayInfos) {
                if (info == null) {
                    continue;
                }
                // Records with an empty gameId are skipped; if two records share an id, the later
                // one in cachedPlayInfos wins.
                for (SingleGameListItem item : gameList) {
                    if (item == null) {
                        continue;
                    }
                    if (StringUtils.isNotEmpty(info.getGameId())
                            && StringUtils.isNotEmpty(item.getGameId())
                            && info.getGameId().equals(item.getGameId())) {
                        item.playInfo = info;
                    }
                }
            }

            notifyDataSorted();
        }
    }

    /**
     * Non-null items come before nulls, items with playInfo before those without; then a higher
     * play count comes first (5 before 3), and on a tie a later latestPlayTs comes first (200
     * before 100).
     */
    private Comparator<SingleGameListItem> playOrderComparator = new Comparator<SingleGameListItem>() {
        private int comparePlayOrder(SingleGameListItem o1, SingleGameListItem o2) {
            if (o1 == null) return o2 == null ? 0 : 1;
            if (o2 == null) return -1;
            GamePlayInfo i1 = o1.playInfo;
            GamePlayInfo i2 = o2.playInfo;
            if (i1 == null) return i2 == null ? 0 : 1;
            if (i2 == null) return -1;

            int ic1 = i1.getPlayCount();
            int ic2 = i2.getPlayCount();
            if (ic1 > ic2) return -1;
            if (ic1 < ic2) return 1;

            long t1 = i1.getLatestPlayTs();
            long t2 = i2.getLatestPlayTs();

            // Later timestamps come first; equal timestamps compare as equal.
            return Long.compare(t2, t1);
        }

        @Override
        public int compare(SingleGameListItem o1, SingleGameListItem o2) {
            return comparePlayOrder(o1, o2);
        }
    };

    /**
     * Sorts a copy, then refills gameList in place and passes gameList itself to the manager's
     * callback rather than the callback given to requestList.
     */
    private void notifyDataSorted() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SingleGameRequestManager", "notifyDataSortCompleted single game list: %s", gameList);
        }

        List<SingleGameListItem> list = sortItems(gameList);
        gameList.clear();
        gameList.addAll(list);

        if(callback != null)
            callback.onSuccess(gameList);
    }

    public void loadLocalPlayInfo() {
        if (localLoadStarted) {
            return;
        }
        localLoadStarted = true;

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SingleGameRequestManager", "getLocalGamePlayInfo");
        }

        GameInfoModule gameStoreModule = KvoModuleManager.getModule(GameInfoModule.class);

        // Debug builds throw; otherwise local loading counts as finished with no records, so the
        // list is still delivered once a response arrives.
        if (gameStoreModule == null) {
            if (RuntimeContext.sIsDebuggable) {
                throw new IllegalStateException("getLocalGamePlayInfo GameInfoModule == null");
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("SingleGameRequestManager", "getLocalGamePlayInfo GameInfoModule == null");
            }

            localDataLoaded = true;
            mergePlayInfo();
            return;
        }

        gameStoreModule.getSelectGameModelData(3, new GameInfoModuleData.MatchCallback() {
            @Override
            public void onGetResult(List<GamePlayInfo> games) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("SingleGameRequestManager", "getLocalGamePlayInfo onGetResult game play info:%s", games);
                }
                localDataLoaded = true;

                if (!FP.empty(games)) {
                    for (GamePlayInfo info : games) {
                        if (info == null) continue;
                        // The records are filtered to model 3 again after being requested with
                        // mode 3.
                        if (info.getGameModel() == 3)
                            cachedPlayInfos.add(info);
                    }
                    if(MLog.isLogLevelBlowInfo()){
                        MLog.info("SingleGameRequestManager",("cache game play info list: " + cachedPlayInfos));
                    }
                }
                mergePlayInfo();
            }
        });
    }

    /**
     * The GameInfo list is built in sorted order from each item's dataItem and passed with the
     * items to ModifyJsGameHelper; an exception there is rethrown only in debug builds, and
     * otherwise the sorted list is returned anyway.
     */
    private List<SingleGameListItem> sortItems(List<SingleGameListItem> items) {
        List<SingleGameListItem> list = new ArrayList<>(items);
        java.util.Collections.sort(list, playOrderComparator);
        CopyOnWriteArrayList<GameInfo> gameInfoList= new CopyOnWriteArrayList<>();
        for(SingleGameListItem item:list){
            gameInfoList.add(item.dataItem);
        }
        try{
            ModifyJsGameHelper.Companion.modifyJsGame(gameInfoList,list);
        }catch (Exception e){
            if (RuntimeContext.sIsDebuggable) {
                throw new RuntimeException(e);
            }
        }
      return list;
    }
}
