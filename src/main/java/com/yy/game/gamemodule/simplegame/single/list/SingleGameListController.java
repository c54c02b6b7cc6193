/*
 * Drives the solo game list page. A message opens or reuses the window and starts loading;
 * SingleGameRequestManager answers through onSuccess, onError or onEmpty, and a successful list
 * triggers a second request for each game's middle-page info. doRefresh merges the items list with
 * middleInfoMap into SingleGameMiddleInfo pages on the main thread, applies a requested game id
 * once, and may auto-start it. Score updates from finished games raise the stored bests, and
 * playGame joins the chosen game with extend values copied from the opening bundle.
 */
package com.yy.game.gamemodule.simplegame.single.list;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Notification;
import com.yy.game.gamemodule.simplegame.single.model.SingleGameResultData;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.BaseMsgDef;
import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameMiddleInfo;
import com.yy.game.gamemodule.simplegame.single.list.request.SingleGameListCallback;
import com.yy.game.gamemodule.simplegame.single.list.request.SingleGameRequestManager;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.SingleGameListItem;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.singlegame.SingleGamePlayContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The single-game (solo) list page, opened by BaseMsgDef.MSG_OPEN_SINGLE_GAME_LIST_WINDOW (bundle:
 * game_id to select, KEY_AUTO_START, and the MPL activity fields): loads the list (cache, then
 * /gameMeta/go/getListByMode through SingleGameRequestManager) and the middle-page info of each
 * game (records, ranks: MiddlePageInfoCallback fills middleInfoMap), shows them in a looping
 * pager, and plays the selected game as a mode-3 game.
 */
public class SingleGameListController extends DefaultController implements SingleGameListCallback,
        SingleGameListAdapter.OnItemActionListener, SingleGameListWindow.Actions {

    private static final String TAG = "SingleGameListController";
    /**
     * Middle-page info of the listed games (records, best scores, ranks).
     */
    private static final String MIDDLE_PAGE_PATH = "/single/middlePage";

    /**
     * Middle-page info by gameId, filled by MiddlePageInfoCallback.
     */
    final Map<String, SingleGameMiddleInfo> middleInfoMap = new ConcurrentHashMap<>();

    private final SingleGameRequestManager requestManager = new SingleGameRequestManager(this);
    /**
     * Guarded by its own monitor: every read and write in this class synchronizes on it.
     */
    private final List<SingleGameListItem> items = new ArrayList<>();
    private SingleGameListWindow window;
    private SingleGameListAdapter adapter;
    /**
     * pendingGameId and autoStart hold the opening request until a non-empty list arrives;
     * doRefresh uses each of them once.
     */
    private String pendingGameId;
    private boolean autoStart;
    /**
     * Starts empty so playGame can read extras even before any open message.
     */
    private Bundle openExtras = new Bundle();

    public SingleGameListController(Environment environment) {
        super(environment);
        registerMessage(BaseMsgDef.MSG_OPEN_SINGLE_GAME_LIST_WINDOW);
        registerNotification(NotificationIdDef.SINGLE_GAME_SCORE_UPDATE);
    }

    /** A game's uploaded result (with the server's best scores) refreshes that game's page. */
    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        // Only score updates whose extObj is a SingleGameResultData are handled.
        if (notification.id != NotificationIdDef.SINGLE_GAME_SCORE_UPDATE
                || !(notification.extObj instanceof SingleGameResultData)) {
            return;
        }
        SingleGameResultData result = (SingleGameResultData) notification.extObj;
        // A result with no game id, or for a game whose middle info has not been loaded, is
        // ignored.
        SingleGameMiddleInfo info = result.gameId == null ? null : middleInfoMap.get(result.gameId);
        if (info != null) {
            // The bests only ever rise: a stored 300 and a reported 250 keep 300. The recent score
            // is simply overwritten.
            info.historyBest = Math.max(info.historyBest, result.bestHistoryScore);
            info.todayBest = Math.max(info.todayBest, result.bestDayScore);
            info.recentScore = result.score;
            info.havePlayed = true;
            refreshView();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null && msg.what == BaseMsgDef.MSG_OPEN_SINGLE_GAME_LIST_WINDOW) {
            Bundle bundle = msg.getData();
            // A missing bundle becomes an empty one, so later reads in playGame need no null
            // check.
            openExtras = bundle != null ? bundle : new Bundle();
            pendingGameId = openExtras.getString("game_id");
            autoStart = openExtras.getBoolean("KEY_AUTO_START", false);
            openWindow();
        }
    }

    private void openWindow() {
        // The window and adapter are made once; reopening while the page is shown reuses them but
        // reloads the play info and list every time.
        if (window == null) {
            adapter = new SingleGameListAdapter(mContext, this);
            window = new SingleGameListWindow(mContext, this, adapter, this);
            mWindowMgr.pushWindow(window, true);
        }
        requestManager.loadLocalPlayInfo();
        requestManager.requestList();
        refreshView();
    }

    // ------------------------------------------------------------------ list

    @Override
    public void onSuccess(List<SingleGameListItem> list) {
        // The list is replaced as a whole, and a null list leaves it empty.
        synchronized (items) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
        // Middle info is requested only after a successful list, for the ids that list holds.
        requestMiddlePageInfo();
        refreshView();
    }

    @Override
    public void onError(Exception e) {
        // On error, and on empty below, the pages are still rebuilt from whatever items already
        // holds, so an earlier list stays on screen.
        MLog.error(TAG, "request list error: %s", String.valueOf(e));
        refreshView();
    }

    @Override
    public void onEmpty() {
        refreshView();
    }

    private void requestMiddlePageInfo() {
        // Ids are joined with commas, skipping null items and empty ids: games 101 and 205 give
        // "101,205".
        StringBuilder ids = new StringBuilder();
        synchronized (items) {
            for (SingleGameListItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.getGameId())) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(item.getGameId());
                }
            }
        }
        // With no ids no request is made, and middleInfoMap keeps its earlier entries.
        if (ids.length() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(AccountUtil.getUid()));
        params.put("gameIds", ids.toString());
        HttpUtil.httpReq(UriProvider.generateGameListApiUrl(MIDDLE_PAGE_PATH), params, 1, new MiddlePageInfoCallback(this));
    }

    /**
     * Rebuilds the pages from the list and the middle-page info, on the main thread.
     */
    void refreshView() {
        // Any thread may call this; the rebuild itself runs on the main thread.
        YYTaskExecutor.postToMainThread(this::doRefresh);
    }

    private void doRefresh() {
        // Once the window has been closed, posted refreshes do nothing.
        if (window == null || adapter == null) {
            return;
        }
        List<SingleGameMiddleInfo> infos = buildMiddleInfos();
        adapter.setGameList(infos);
        // A requested game id is applied only once the list is non-empty: the pager jumps to its
        // position, the page is selected, and the id is cleared so later refreshes keep the user's
        // page.
        if (!infos.isEmpty() && pendingGameId != null) {
            int position = adapter.getPositionByGameId(pendingGameId);
            window.setCurrentItem(position);
            adapter.onPageSelected(position);
            String gameId = pendingGameId;
            pendingGameId = null;
            // autoStart is reset before playing, so the game starts at most once per open.
            if (autoStart) {
                autoStart = false;
                playGame(gameId);
            }
        } else if (!infos.isEmpty()) {
            // Otherwise the current page is selected again so the adapter picks up refreshed info.
            adapter.onPageSelected(window.getCurrentItem());
        }
    }

    private List<SingleGameMiddleInfo> buildMiddleInfos() {
        List<SingleGameMiddleInfo> list = new ArrayList<>();
        synchronized (items) {
            for (SingleGameListItem item : items) {
                // Items without a GameInfo or a game id get no page.
                if (item == null || item.dataItem == null || TextUtils.isEmpty(item.getGameId())) {
                    continue;
                }
                // An existing middle info object is filled in place, so values from the server win
                // and the list's GameInfo only fills fields that are still empty.
                SingleGameMiddleInfo info = middleInfoMap.get(item.getGameId());
                if (info == null) {
                    // Missing info gets a fresh object on each refresh, and it is not stored in
                    // the map.
                    info = new SingleGameMiddleInfo();
                    info.gameId = item.getGameId();
                    info.historyBest = 0;
                }
                GameInfo gameInfo = item.dataItem;
                if (TextUtils.isEmpty(info.gameName)) {
                    info.gameName = gameInfo.getGname();
                }
                if (TextUtils.isEmpty(info.circleIconUrl)) {
                    info.circleIconUrl = gameInfo.getIconUrl();
                }
                if (TextUtils.isEmpty(info.bgUrl)) {
                    info.bgUrl = gameInfo.getGamePrepareBgUrl();
                }
                if (TextUtils.isEmpty(info.describeText)) {
                    info.describeText = gameInfo.getGameRule();
                }
                // havePlayed is only ever set to true here, never cleared.
                if (item.playInfo != null && item.playInfo.getPlayCount() > 0) {
                    info.havePlayed = true;
                }
                list.add(info);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ actions

    @Override
    public void onPlayClick() {
        // Plays the page the adapter reports as current; nothing happens without an adapter or a
        // current page.
        SingleGameMiddleInfo info = adapter != null ? adapter.getCurrentGameInfo() : null;
        if (info != null) {
            playGame(info.gameId);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter != null) {
            adapter.onPageSelected(position);
        }
    }

    @Override
    public void onBackClick() {
        closeWindow();
    }

    @Override
    public void onShareClick(String gameId) {
        // Sharing only logs the game id, and only when info logging is enabled.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "share game %s", gameId);
        }
    }

    @Override
    public void onDailyEntranceClick(String gameId) {
        playGame(gameId);
    }

    /**
     * Plays the game as a solo (mode 3) game, keeping the MPL activity fields of the opening.
     */
    private void playGame(String gameId) {
        // The GameInfo comes from the info service first; if that fails, it falls back to the
        // listed item with the same id.
        IGameInfoService infoService = getServiceManager().getService(IGameInfoService.class);
        GameInfo gameInfo = infoService != null ? infoService.getGameInfoByGid(gameId) : null;
        if (gameInfo == null) {
            synchronized (items) {
                for (SingleGameListItem item : items) {
                    if (item != null && TextUtils.equals(item.getGameId(), gameId)) {
                        gameInfo = item.dataItem;
                        break;
                    }
                }
            }
        }
        if (gameInfo == null) {
            MLog.error(TAG, "play: unknown game %s", gameId);
            return;
        }
        SingleGamePlayContext context = new SingleGamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        context.setGameInfo(gameInfo);
        // Only non-empty string extras are copied into the context.
        for (String key : new String[]{"mpl_game_id", "mpl_id", "key_activity"}) {
            String value = openExtras.getString(key);
            if (!TextUtils.isEmpty(value)) {
                context.addExtendValue(key, value);
            }
        }
        // The presence of mpl_playType decides whether both ints are added; mpl_award_type is read
        // with getInt, which gives 0 when it is absent.
        if (openExtras.containsKey("mpl_playType")) {
            context.addExtendValue("mpl_playType", openExtras.getInt("mpl_playType"));
            context.addExtendValue("mpl_award_type", openExtras.getInt("mpl_award_type"));
        }
        getServiceManager().getService(IGameCenterService.class).joinGame(gameInfo, context);
    }

    private void closeWindow() {
        if (window != null) {
            AbstractWindow w = window;
            window = null;
            // The field is cleared before the pop, so onWindowDetach finds no match during it.
            mWindowMgr.popWindow(true, w);
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow w) {
        super.onWindowDetach(w);
        // Clears only when the detached window is the current page.
        if (w != null && w == window) {
            window = null;
        }
    }
}
