/*
 * Tracks the game the user is currently playing, turns each start and stop pair into a timed play
 * record, and counts how often each game is joined. Play records go to module data and a global
 * database box; join counts go to a global box and a per-user box. On creation it posts work to
 * the main thread: a one-time pull of server play history per account into those boxes, then a
 * load of stored play records. Loading drops mode-10 entries, marks loading finished and replays
 * queries queued in the meantime. Start and stop share one lock, so only one playing-game record
 * is open at a time, and a stop must carry the same game id as its start.
 */
package com.yy.game.data;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.GameHistoryBean;
import com.yy.appbase.data.GamePlayInfoDBBean;
import com.yy.appbase.data.GamePlayRecordBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvomodule.BizModule;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnGameHistoryCallback;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.IConfigListener;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInfoSource;
import com.yy.hiyo.game.base.bean.GamePlayInfo;
import com.yy.hiyo.game.base.config.GameEmojiConfig;
import com.yy.hiyo.game.kvomodule.GameEmoji;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.hiyo.game.kvomodule.GameInfoModuleData;
import com.yy.hiyo.game.kvomodule.IGamePlayLoadCallBack;
import com.yy.hiyo.game.kvomodule.SingleGameBestHistoryInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.callback.OnGameInfoChangedListener;
import com.yy.webservice.WebEnvSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * Receives framework notifications through notify and game info updates through
 * OnGameInfoChangedListener; all play, emoji and score state lives in mData, the module data
 * passed to the constructor.
 */
public class GameModuleImpl extends BizModule<GameInfoModuleData> implements GameInfoModule, OnGameInfoChangedListener {

    private static final String TAG = "GameModuleImpl";
    /**
     * Guards the read-check-replace of the playing game in mData across startFavGame, stopFavGame
     * and stopPlayActivityGame. Java monitors are reentrant, so startFavGame can call
     * stopPlayActivityGame, which can in turn call stopFavGame, while already holding this lock.
     */
    private final Object playGameInfoLock = new Object();

    /**
     * Set to true only in init's load callback, which may run on another thread. Until then the
     * query methods queue themselves in cacheBizTask instead of reading play data that is only
     * partly loaded.
     */
    private volatile boolean isLoadDataFinish = false;
    /**
     * Both pulling flags are set together when a history request is sent and cleared together in
     * every callback outcome. pullOldHistroyToFile returns early while both are true, so repeated
     * calls don't send duplicate requests.
     */
    private boolean mPlayHistoryPulling;
    private boolean mPlayHistoryWithUserPulling;
    INotify mNotifyHandler;
    /**
     * Becomes true once a getAll on the global GamePlayRecordBean box reports back; from then on
     * ensurePlayDataLoaded answers at once without touching the database.
     */
    private boolean mPlayHistoryLoadedFromDB = false;
    /**
     * Server play history, replaced only by a successful pull with a non-empty list. It is
     * volatile so hasGamePlayed sees the newest reference; readers copy it to a local before
     * iterating.
     */
    volatile List<GameHistoryBean> mPlayHistory;

    /**
     * A copy-on-write list, so query methods can add tasks while executeCacheBizTask is copying
     * and running the current ones.
     */
    private List<Runnable> cacheBizTask = new CopyOnWriteArrayList<>();

    /**
     * Registers for emoji config updates and for the two window-closing notifications; the
     * notifications are handled in notify.
     */
    public GameModuleImpl(GameInfoModuleData gameInfoData) {
        super(gameInfoData);
        UnifyConfig.INSTANCE.registerListener(BssCode.GAME_EMOJIS, mGameEmojiConfig);

        NotificationCenter.getGlobalInstance().register(NotificationDef.N_WEB_VIEW_WINDOW_CLOSED, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.URI_WINDOW_STOP, this);

    }


    @Override
    public void notify(Notification notification) {
        // The base module's handling runs first; the code below only adds the two window-close
        // cases.
        super.notify(notification);

        if (notification != null) {
            Object obj = notification.extObj;
            // A closed web window carries WebEnvSettings, and its originUrl is compared with the
            // jump URI that startFavGame stored as Ext for a mode-0 game.
            if (notification.id == NotificationDef.N_WEB_VIEW_WINDOW_CLOSED) {
                if (obj instanceof WebEnvSettings) {
                    WebEnvSettings settings = (WebEnvSettings) obj;
                    GameModuleImpl.this.stopPlayActivityGame(settings.originUrl);
                }
            } else if (notification.id == NotificationDef.URI_WINDOW_STOP) {
                // The Uri is compared as a string, so it ends the game only if it equals the
                // stored jump URI exactly.
                if (obj instanceof Uri) {
                    Uri uri = (Uri) obj;
                    stopPlayActivityGame(uri.toString());
                }
            }
        }

    }

    /**
     * Clears the in-progress flag for the per-user pull and the "done" flag for the current uid.
     * The next pullOldHistroyToFile therefore requests history again. If the global flag is
     * already set, only the per-user box is rewritten.
     */
    final void resetGameWithUidHistory() {
        mPlayHistoryWithUserPulling = false;
        SettingFlags.setBoolean("pullgamehistory" + AccountUtil.getUid(), false);
    }

    /**
     * Uses getService() when set, falling back to ServiceManagerProxy, and hands the chosen
     * manager to initGameHistoryFromFile.
     */
    final void preloadPlayRecordBean() {
        final IServiceManager serviceManager = getService() == null ? ServiceManagerProxy.getServiceManager() : getService();
        IDBService dbService = ServiceManagerProxy.getService(IDBService.class);
        final MyBox globalBox = dbService.boxForGlobal(GamePlayRecordBean.class);
        if (globalBox != null) {
            // The loaded items are not used here; the callback only records that the global record
            // box has been read, which lets ensurePlayDataLoaded skip its own load.
            globalBox.getAll(new MyBox.IGetItemsCallBack() {
                @Override
                public void onLoaded(ArrayList arrayList) {
                    mPlayHistoryLoadedFromDB = true;
                }
            });
        }
        // The server pull is asynchronous, so initGameHistoryFromFile runs right away on whatever
        // the per-user box already holds, not on the pulled data.
        pullOldHistroyToFile();
        initGameHistoryFromFile(serviceManager);
    }

    /**
     * Two persisted flags record which boxes have already received server history:
     * "pullgamehistory" for the global box and "pullgamehistory" followed by the uid for the
     * current user's box.
     */
    final void pullOldHistroyToFile() {
        // Skips only while both in-flight flags are true, meaning a request from an earlier call
        // has not answered yet.
        if (mPlayHistoryPulling && mPlayHistoryWithUserPulling) {
            return;
        }
        // Both flags are read before the request and captured by the callback, so their values at
        // request time decide which boxes get written.
        boolean isPullHistoryFromWithUid = SettingFlags.getBoolean("pullgamehistory" + AccountUtil.getUid(), false);
        boolean isPullGlobalHistory = SettingFlags.getBoolean("pullgamehistory", false);
        // A request is sent only for a signed-in uid above zero when at least one box still lacks
        // history. Example: uid 42 with the global flag true and the per-uid flag false sends a
        // request, and only the per-user list is built and written.
        if ((AccountUtil.getUid() > 0 && !isPullGlobalHistory) || (AccountUtil.getUid() > 0 && !isPullHistoryFromWithUid)) {
            mPlayHistoryPulling = true;
            mPlayHistoryWithUserPulling = true;
            IUserInfoService httpService = getService().getService(IUserInfoService.class);
            httpService.getGameHistory(AccountUtil.getUid(), new OnGameHistoryCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    mPlayHistoryPulling = false;
                    mPlayHistoryWithUserPulling = false;
                }

                @Override
                public void onResponseError(int responseCode, String message, String response) {
                    mPlayHistoryPulling = false;
                    mPlayHistoryWithUserPulling = false;
                }

                @Override
                public void onUISuccess(List<GameHistoryBean> gameHistoryBeanList, int id) {
                    mPlayHistoryPulling = false;
                    mPlayHistoryWithUserPulling = false;
                    // A null or empty response leaves mPlayHistory, the boxes and both done flags
                    // unchanged, so a later call asks the server again.
                    if (gameHistoryBeanList != null && gameHistoryBeanList.size() > 0) {
                        mPlayHistory = gameHistoryBeanList;
                        ArrayList<GamePlayRecordBean> newGameHistoryListGlobal = new ArrayList<>(gameHistoryBeanList.size());
                        ArrayList<GamePlayRecordBean> newGameHistoryListWithUser = new ArrayList<>(gameHistoryBeanList.size());
                        for (GameHistoryBean gameHistoryBean : gameHistoryBeanList) {
                            if (gameHistoryBean == null) {
                                continue;
                            }
                            // Only entries with a positive totalCount and a non-empty gameId
                            // become records; null entries were skipped above. Each record is
                            // built from the id and its total count.
                            if (gameHistoryBean.totalCount > 0 && !StringUtils.isEmpty(gameHistoryBean.gameId)) {
                                if (!isPullGlobalHistory) {
                                    newGameHistoryListGlobal.add(new GamePlayRecordBean(gameHistoryBean.gameId, gameHistoryBean.totalCount));
                                }
                                if (!isPullHistoryFromWithUid) {
                                    newGameHistoryListWithUser.add(new GamePlayRecordBean(gameHistoryBean.gameId, gameHistoryBean.totalCount));
                                }
                            }
                        }
                        // The done flags are set inside the add methods, after the write, rather
                        // than here.
                        if (!isPullGlobalHistory) {
                            addGameHistoryGlobalToFile(newGameHistoryListGlobal);
                        }
                        if (!isPullHistoryFromWithUid) {
                            addGameHistoryWithUserToFile(newGameHistoryListWithUser);
                        }
                    }
                }
            });
        }
    }


    /**
     * Writes the records with updateItems, then sets the global done flag only when a following
     * getAll reports back. An empty list writes nothing and leaves the flag false, so the pull is
     * tried again later.
     */
    private void addGameHistoryGlobalToFile(final ArrayList<GamePlayRecordBean> addHistory) {
        IDBService dbService = getService().getService(IDBService.class);
        final MyBox globalBox = dbService.boxForGlobal(GamePlayRecordBean.class);
        if (globalBox != null && addHistory.size() > 0) {
            globalBox.updateItems(addHistory, true);
            globalBox.getAll(new MyBox.IGetItemsCallBack() {
                @Override
                public void onLoaded(ArrayList arrayList) {
                    SettingFlags.setBoolean("pullgamehistory", true);
                }
            });
        }
    }

    /**
     * Same as the global write, but for the current user's box and the per-uid flag; the uid in
     * the flag key is read when the callback runs.
     */
    private void addGameHistoryWithUserToFile(final ArrayList<GamePlayRecordBean> addHistory) {
        IDBService dbService = getService().getService(IDBService.class);
        final MyBox bossWithUid = dbService.boxForCurUser(GamePlayRecordBean.class);
        if (bossWithUid != null && addHistory.size() > 0) {
            bossWithUid.updateItems(addHistory, true);
            bossWithUid.getAll(new MyBox.IGetItemsCallBack() {
                @Override
                public void onLoaded(ArrayList arrayList) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "addGameHistoryWithUserToFile");
                    }
                    SettingFlags.setBoolean("pullgamehistory" + AccountUtil.getUid(), true);
                }
            });
        }
    }

    /**
     * Looks the id up in the cached map of play info keyed by game id; returns null for an empty
     * id or an id with no cached entry.
     */
    @Nullable
    @Override
    public GameInfo getGame(@Nullable String gid) {
        GamePlayInfo playInfo = null;
        if (StringUtils.isEmpty(gid)) {
            return null;
        }
        Map<String, GamePlayInfo> gamePlayInfoMap = mData.getGameCacheInfo();
        playInfo = gamePlayInfoMap.get(gid);
        return playInfo != null ? playInfo.getGameInfo() : null;
    }

    /**
     * Delegates to the module data, which keeps game info keyed by its game id.
     */
    public void updateGameInfo(@NonNull GameInfo gameInfo) {
        mData.updateGameInfo(gameInfo);
    }


    /**
     * Before the module is ready, the call is wrapped and handed to cacheTask so it runs again
     * later with the same argument. Mode-10 games never open a play record.
     */
    @Override
    public void startPlayGame(final GameInfo gameInfo) {
        if (!isReady) {
            cacheTask(new Runnable() {
                @Override
                public void run() {
                    GameModuleImpl.this.startPlayGame(gameInfo);
                }
            });
            return;
        }
        if (gameInfo != null && gameInfo.getGameMode() == 10) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "hago show startPlayGame block!!!");
            }
            return;
        }
        MLog.debug(TAG, "startPlayGame gameInfo: %s", gameInfo);
        startFavGame(gameInfo);
    }

    /**
     * Mirrors startPlayGame: queued while not ready, mode 10 ignored, otherwise closes the open
     * record through stopFavGame.
     */
    @Override
    public void stopPlayGame(final GameInfo gameInfo) {
        if (!isReady) {
            cacheTask(new Runnable() {
                @Override
                public void run() {
                    GameModuleImpl.this.stopPlayGame(gameInfo);
                }
            });
            return;
        }
        if (gameInfo != null && gameInfo.getGameMode() == 10) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "hago show stopPlayGame block!!!");
            }
            return;
        }
        MLog.debug(TAG, "stopPlayGame gameInfo: %s", gameInfo);
        stopFavGame(gameInfo);
    }

    /**
     * Uses the given GameInfo, or looks one up by id through IGameInfoService when it is null.
     * Only a mode-0 game whose jump URI starts with "http" or the other accepted prefix opens a
     * play record; anything else is ignored.
     */
    public void startPlayActivityGame(@NonNull final String gameId, final GameInfo gameInfo) {
        MLog.debug(TAG, "startPlayActivityGame gid: %s", gameId);
        GameInfo showGameInfo = null;
        if (gameInfo != null) {
            showGameInfo = gameInfo;
            MLog.debug(TAG, "startPlayActivityGame find gameInfo by GameInfoService");
        } else {
            IGameInfoService gameInfoService = getService().getService(IGameInfoService.class);
            showGameInfo = gameInfoService.getGameInfoByGid(gameId);
        }
        if (showGameInfo != null) {
            String jumpUri = showGameInfo.getJumpUri();
            if (showGameInfo.getGameMode() == 0 && !StringUtils.isEmpty(jumpUri) && (jumpUri.startsWith("http") || jumpUri.startsWith("hago"))) {
                MLog.debug(TAG, "startPlayActivityGame gid: %s, uri: %s", showGameInfo.getGid(), showGameInfo.getJumpUri());
                startFavGame(showGameInfo);
            }
        }
    }

    /**
     * Ends the open record only if it is a mode-0 game whose stored Ext equals the given URI. The
     * GameInfo is fetched by the stored id, because stopFavGame needs it to check the id and to
     * refresh cached info.
     */
    public void stopPlayActivityGame(@NonNull String activityUri) {
        MLog.debug(TAG, "stopPlayActivityGame uri: %s", activityUri);
        synchronized (playGameInfoLock) {
            GamePlayInfoDBBean playingGame = mData.getPlayingGame();
            if (playingGame != null && playingGame.getGameMode() == 0 && StringUtils.equal(activityUri, playingGame.getExt())) {
                IGameInfoService gameInfoService = getService().getService(IGameInfoService.class);
                GameInfo gameInfo = gameInfoService.getGameInfoByGid(playingGame.getGameId());
                if (gameInfo != null) {
                    MLog.debug(TAG, "stopPlayActivityGame gid: %s, uri: %s", gameInfo.getGid(), gameInfo.getJumpUri());
                    stopFavGame(gameInfo);
                }
            }
        }
    }


    /**
     * Start followed at once by stop gives a play record of about zero length, so the game appears
     * in play data and the global box without any real play.
     */
    public void addToFavorGame(GameInfo gameInfo) {
        startFavGame(gameInfo);
        stopFavGame(gameInfo);
    }

    /**
     * Rejects a null game or an empty id. If the previous open record is a mode-0 game with an
     * http Ext, it is closed first through stopPlayActivityGame. Any other previous record is
     * replaced without being saved.
     */
    private void startFavGame(GameInfo gameInfo) {
        synchronized (playGameInfoLock) {
            if (gameInfo == null || StringUtils.isEmpty(gameInfo.getGid())) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "start play game err,game:%s", gameInfo);
                }
                return;
            }
            GamePlayInfoDBBean lastPlayingGameInfo = mData.getPlayingGame();
            if (lastPlayingGameInfo != null && lastPlayingGameInfo.getGameMode() == 0 && !TextUtils.isEmpty(lastPlayingGameInfo.getExt()) && lastPlayingGameInfo.getExt().startsWith("http")) {
                GameModuleImpl.this.stopPlayActivityGame(lastPlayingGameInfo.getExt());
            }

            // The new record holds start time, id, mode, uid and version. Ext is set only for mode
            // 0, and that is the value that the activity stop methods match against.
            GamePlayInfoDBBean currentPlayingGame = new GamePlayInfoDBBean();
            currentPlayingGame.setStartTs(System.currentTimeMillis());
            currentPlayingGame.setGameId(gameInfo.getGid());
            currentPlayingGame.setGameMode(gameInfo.getGameMode());
            currentPlayingGame.setUid(AccountUtil.getUid());
            currentPlayingGame.setLastVersion(gameInfo.getModulerVer());
            if (currentPlayingGame.getGameMode() == 0) {
                currentPlayingGame.setExt(gameInfo.getJumpUri());
            }
            mData.setPlayingGame(currentPlayingGame);
            mData.gameRunningContext.setGameRunning(true);
        }
    }

    /**
     * Closes the open record only when it exists and has the same game id as the argument;
     * otherwise it logs and changes nothing. Duration is end minus start, for example a start at
     * 1000 and an end at 61000 gives 60000 ms.
     */
    private void stopFavGame(GameInfo game) {
        synchronized (playGameInfoLock) {
            if (game == null || StringUtils.isEmpty(game.getGid())) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "stop play game err,game:%s", game);
                }
                return;
            }
            GamePlayInfoDBBean lastPlayingGameInfo = mData.getPlayingGame();
            if (lastPlayingGameInfo == null) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "start play game is null,cur:%s", game);
                }
                return;
            }
            if (!StringUtils.equal(lastPlayingGameInfo.getGameId(), game.getGid())) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "game id not match, lastId:%s, curId:%s",
                            lastPlayingGameInfo.getGameId(), game.getGid());
                }
                return;
            }
            long endTS = System.currentTimeMillis();
            long duration = endTS - lastPlayingGameInfo.getStartTs();
            lastPlayingGameInfo.setEndTs(endTS);
            lastPlayingGameInfo.setGamingTs(duration);
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "play game end, gameInfo: %s", lastPlayingGameInfo.getGameId());
            }
            // Saved to the global GamePlayInfoDBBean box first. If the service or box is missing,
            // the record still goes into memory below, but it is not saved.
            IDBService dbService = getService().getService(IDBService.class);
            if (dbService != null) {
                MyBox bizBox = dbService.boxForGlobal(GamePlayInfoDBBean.class);
                if (bizBox != null) {
                    bizBox.updateItem(lastPlayingGameInfo, true);
                }
            }
            // Cached info is refreshed before the finished record is appended, so readers of play
            // data find current details for this game.
            mData.updateGameInfo(game);
            mData.appendPlayGame(lastPlayingGameInfo);
            // Clearing the open record makes a second stop for the same game return early instead
            // of saving a duplicate.
            mData.setPlayingGame(null);
            mData.gameRunningContext.setGameRunning(false);
            // Observers of play data are told only after the record is appended and the running
            // flag is cleared.
            notifyPlayDataChange();
        }
    }

    /**
     * Returns 0 for an empty id or a game with no cached play info; otherwise returns the
     * last-session duration kept in that info.
     */
    public long getLastGamePlayDuration(String gid) {
        long duration = 0;
        if (StringUtils.isEmpty(gid)) {
            return duration;
        }
        Map<String, GamePlayInfo> gamePlayInfoMap = mData.getGameCacheInfo();
        GamePlayInfo gamePlayInfo = gamePlayInfoMap.get(gid);
        if (gamePlayInfo != null) {
            duration = gamePlayInfo.getLastTimePlayDuration();
        }
        return duration;
    }


    /**
     * Casts the config data to GameEmojiConfig; null data is ignored, so the emojis set earlier
     * are kept.
     */
    private IConfigListener<GameEmojiConfig> mGameEmojiConfig = new IConfigListener<GameEmojiConfig>() {
        @Override
        public void onUpdateConfig(@Nullable AConfigData data) {
            applyGameEmojiConfig((GameEmojiConfig) data);
        }

        public void applyGameEmojiConfig(@Nullable GameEmojiConfig gameEmojiConfig) {
            if (gameEmojiConfig != null) {
                mData.setGameEmojis(gameEmojiConfig.getEmojis());
            }
        }

    };

    @Override
    public List<GameEmoji> getGameEmojis() {
        return this.mData.getGameEmojis();
    }


    /**
     * Counts one join in both the global and the per-user record box. A null game and mode 10 are
     * skipped. The "isGoldGame" entry in the extend data is unboxed as a boolean, and a missing
     * entry counts as false.
     */
    @Override
    public void onGameJoinSuccess(GamePlayContext gameContext) {
        GameInfo gameInfo = gameContext.getGameInfo();
        if (gameInfo == null || gameInfo.getGameMode() == 10) {
            return;
        }
        String gameId = gameInfo.getGid();
        if (StringUtils.isNotEmpty(gameId)) {
            boolean isGoldGame = (gameContext.getExtendData().get("isGoldGame") != null) ? ((boolean) gameContext.getExtendData().get("isGoldGame")) : false;
            updateGlobalHistory(gameId, isGoldGame);
            updateWithUserGameHistoryWithCoins(gameId, isGoldGame);
        }
    }


    /**
     * Counts a join in the current user's box without the gold flag, so only the play count rises.
     */
    private void updateWithUserGameHistory(String gameId) {
        IDBService dbService = getService().getService(IDBService.class);
        MyBox bossWithUid = dbService.boxForCurUser(GamePlayRecordBean.class);
        updateGameHistory(gameId, bossWithUid, false);
    }

    /**
     * Counts a join in the current user's box and passes the gold flag through.
     */
    private void updateWithUserGameHistoryWithCoins(String gameId, boolean isGoldGame) {
        IDBService dbService = getService().getService(IDBService.class);
        MyBox bossWithUid = dbService.boxForCurUser(GamePlayRecordBean.class);
        updateGameHistory(gameId, bossWithUid, isGoldGame);
    }

    /**
     * Counts a join in the global box, which hasGamePlayed reads.
     */
    private void updateGlobalHistory(String gameId, boolean isGoldGame) {
        IDBService dbService = getService().getService(IDBService.class);
        MyBox globalBox = dbService.boxForGlobal(GamePlayRecordBean.class);
        updateGameHistory(gameId, globalBox, isGoldGame);
    }

    /**
     * Looks the record up asynchronously by game id. An existing record gains one play, plus one
     * gold play for a gold game. Example: 3 plays and 1 gold play with a gold join become 4 and 2.
     * A null box does nothing.
     */
    private void updateGameHistory(final String gameId, final MyBox box, final boolean isGoldGame) {
        if (box != null) {
            box.getItemByIndex(gameId, new MyBox.IGetItemsCallBack() {
                @Override
                public void onLoaded(ArrayList arrayList) {
                    GamePlayRecordBean record = null;
                    if (arrayList != null && arrayList.size() > 0) {
                        Object obj = arrayList.get(0);
                        if (obj instanceof GamePlayRecordBean) {
                            record = (GamePlayRecordBean) obj;
                            if (isGoldGame) {
                                record.setGoldPlaytimes(record.getGoldPlaytimes() + 1);
                            }
                            record.setPlayTimes(record.getPlayTimes() + 1);
                        }
                    }
                    // With no result, or a first result that is not a GamePlayRecordBean, a fresh
                    // record is added with one play, and with one gold play only for a gold game.
                    if (record == null) {
                        box.addItem(new GamePlayRecordBean(gameId, 1, isGoldGame ? 1 : 0));
                    }
                    box.updateItem(record, true);
                }
            });
        }
    }


    /**
     * The checks run in a fixed order. A missing box answers true. A record in memory answers with
     * its hasPlayed. A matching server history entry answers by playerCount above zero. A fresh
     * install answers false. Otherwise the answer is true unless the global history pull has
     * finished. Example: not newly installed and never pulled gives true.
     */
    @Override
    public boolean hasGamePlayed(String gameId) {
        IDBService dbService = getService().getService(IDBService.class);
        MyBox box = dbService.boxForGlobal(GamePlayRecordBean.class);
        if (box == null) {
            return true;
        }
        // getItemsFromMem takes a list of index keys; a one-element list asks for this game's
        // record only, from memory, without a database read.
        ArrayList<String> index = new ArrayList<>(1);
        index.add(gameId);
        ArrayList list = box.getItemsFromMem(index);
        if (list != null && list.size() > 0) {
            GamePlayRecordBean record = (GamePlayRecordBean) list.get(0);
            if (record != null) {
                return record.hasPlayed();
            }
        }
        List<GameHistoryBean> playHistory = mPlayHistory;
        if (playHistory != null && playHistory.size() > 0) {
            for (GameHistoryBean historyBean : playHistory) {
                if (historyBean != null && StringUtils.equal(historyBean.gameId, gameId)) {
                    return historyBean.playerCount > 0;
                }
            }
        }
        boolean mPullHistory = SettingFlags.getBoolean("pullgamehistory", false);
        if (RuntimeContext.isNewInstalled()) {
            return false;
        }
        return !mPullHistory;
    }

    /**
     * Checks only the current user's box in memory: a missing box answers true, and a game with no
     * record answers false, with no fallback to server history.
     */
    @Override
    public boolean hasGamePlayedWithUser(String gameId) {
        IDBService dbService = getService().getService(IDBService.class);
        MyBox box = dbService.boxForCurUser(GamePlayRecordBean.class);
        if (box == null) {
            return true;
        }
        ArrayList<String> index = new ArrayList<>(1);
        index.add(gameId);
        ArrayList list = box.getItemsFromMem(index);
        if (list != null && list.size() > 0) {
            GamePlayRecordBean record = (GamePlayRecordBean) list.get(0);
            if (record != null) {
                return record.hasPlayed();
            }
        }
        return false;
    }

    /**
     * Returns early when the current user's box is missing. The getAll callback ignores its items,
     * so the box is read but nothing is kept here.
     */
    private void initGameHistoryFromFile(IServiceManager serviceManager) {
        IDBService dbService = serviceManager.getService(IDBService.class);
        final MyBox bossWithUid = dbService.boxForCurUser(GamePlayRecordBean.class);
        if (bossWithUid == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "initGameHistoryFromFile bos is null");
            }
            return;
        }
        bossWithUid.getAll(new MyBox.IGetItemsCallBack() {
            @Override
            public void onLoaded(ArrayList arrayList) {

            }
        });
    }

    /**
     * Reads the running flag that startFavGame sets and stopFavGame clears.
     */
    public boolean isPlayingGame() {
        return mData.gameRunningContext.isGameRunning();
    }

    @Override
    public List<GamePlayInfoDBBean> getAllPlayInfos() {
        return mData.getPlayInfoDBBeans();
    }

    @Override
    public GamePlayInfoDBBean getPlayingInfo() {
        return mData.getPlayingGame();
    }

    /**
     * Before loading finishes, the call is queued and runs again later. The window end is taken
     * when the matcher is built, so for a queued call it is the replay time. Both ends are
     * inclusive: duration 3600000 matches records that started within the last hour.
     */
    public void getDurationPlayInfo(final long duration, final GameInfoModuleData.MatchCallback callback) {
        if (!isLoadDataFinish) {
            cacheBizTask.add(new Runnable() {
                @Override
                public void run() {
                    GameModuleImpl.this.getDurationPlayInfo(duration, callback);
                }
            });
        } else {
            GameInfoModuleData.Matcher matcher = new GameInfoModuleData.Matcher() {
                private long windowEnd = System.currentTimeMillis();
                private long windowStart = windowEnd - duration;

                @Override
                public boolean match(GamePlayInfoDBBean item) {
                    return windowStart <= item.getStartTs() && item.getStartTs() <= windowEnd;
                }
            };
            mData.getMatchPlayInfoBean(matcher, callback);
        }
    }

    /**
     * Matches records whose mode equals the one requested; null items never match. It is queued
     * until loading finishes, like the other queries.
     */
    @Override
    public void getSelectGameModelData(final int selectGameMode, final GameInfoModuleData.MatchCallback callback) {
        if (!isLoadDataFinish) {
            cacheBizTask.add(new Runnable() {
                @Override
                public void run() {
                    GameModuleImpl.this.getSelectGameModelData(selectGameMode, callback);
                }
            });
            return;
        }
        GameInfoModuleData.Matcher matcher = new GameInfoModuleData.Matcher() {
            @Override
            public boolean match(GamePlayInfoDBBean item) {
                return item != null && item.getGameMode() == selectGameMode;
            }
        };
        mData.getMatchPlayInfoBean(matcher, callback);
    }

    /**
     * Runs any caller matcher over loaded play records, queuing until init's load has finished.
     */
    @Override
    public void getMatchGamePlayInfo(final GameInfoModuleData.Matcher matcher, final GameInfoModuleData.MatchCallback callback) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "开始获取数据：" + isLoadDataFinish);
        }
        if (!isLoadDataFinish) {
            cacheBizTask.add(new Runnable() {
                @Override
                public void run() {
                    GameModuleImpl.this.getMatchGamePlayInfo(matcher, callback);
                }
            });
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "加载成功了 可以获取数据--" + isLoadDataFinish);
        }
        mData.getMatchPlayInfoBean(matcher, callback);
    }

    /**
     * Returns cached best scores at once and may also refresh them from the server. The returned
     * list holds only cached entries; server results update the cache and reach the caller only
     * through the callback. A null or empty id list returns an empty list without a request.
     */
    @Override
    public List<SingleGameBestHistoryInfo> requestSingleGameBestScore(List<String> gameIds, boolean onlyCache, final INetRespCallback<List<SingleGameBestHistoryInfo>> callback) {
        List<SingleGameBestHistoryInfo> finalList = new ArrayList<>();
        if (gameIds == null || gameIds.isEmpty()) {
            return finalList;
        }
        List<String> list = new ArrayList<>(gameIds);
        StringBuilder requestGameList = new StringBuilder("");
        for (int i = 0; i < list.size(); i++) {
            String gameId = list.get(i);
            if (!TextUtils.isEmpty(gameId)) {
                // A comma goes in only when the builder already holds an id, so empty ids leave no
                // stray commas. Example: ["", "a", "b"] gives "a,b".
                if (!TextUtils.isEmpty(requestGameList) && i > 0) {
                    requestGameList.append(",");
                }
                requestGameList.append(gameId);
                SingleGameBestHistoryInfo result = mData.getSingleGameBestScore(gameId);
                if (result != null) {
                    finalList.add(result);
                }
            }
        }
        // The request is skipped only with onlyCache and a cached score for every entry. Empty ids
        // count in the list size but never in the results, so ["a", "", "b"] with both cached
        // gives 3 against 2 and still sends a request.
        if (list.size() == finalList.size() && onlyCache) {
            return finalList;
        }

        String requestList = requestGameList.toString();

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "requestBestHistory, list: %s", requestList);
        }

        Map<String, String> params = new HashMap<>();
        params.put("gidList", requestList);

        String url = UriProvider.getIkxdApiHost() + "/single/bestHistory";
        HttpUtil.httpReq(url, params, 2, new INetRespCallback<List<SingleGameBestHistoryInfo>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MLog.error(TAG, "[requestBestHistory]", e);
                if (null != callback) {
                    callback.onError(call, e, id);
                }
            }

            @Override
            public void onResponse(String response, @Nullable BaseResponseBean<List<SingleGameBestHistoryInfo>> resBean, int id) {

                if (!MLog.isLogLevelAboveDebug() && !MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "[requestBestHistory] response: %s", response);
                }

                // Only a successful response with data updates the cache, one entry per non-null
                // item. Every response, good or bad, is still passed to the callback below.
                if (null != resBean && resBean.isSuccess()) {
                    if (null != resBean.data) {
                        List<SingleGameBestHistoryInfo> data = resBean.data;

                        for (SingleGameBestHistoryInfo value : data) {
                            if (null != value) {
                                mData.updateSingleGameBestScore(value);
                            }
                        }
                    } else {
                        MLog.error(TAG, "[requestBestHistory] null data");
                    }
                } else {
                    MLog.error(TAG, "[requestBestHistory] msg: %s", null == resBean ? "null res" : resBean.message);
                }

                if (null != callback) {
                    callback.onResponse(response, resBean, id);
                }
            }
        });

        return finalList;
    }

    /**
     * Answers at once if a global record load has already finished. A missing box reports an
     * error. Otherwise it loads the box, marks it loaded and reports completion. A null callback
     * is allowed on every path.
     */
    public void ensurePlayDataLoaded(final IGamePlayLoadCallBack callBack) {
        if (mPlayHistoryLoadedFromDB) {
            if (callBack != null) {
                callBack.onLoadFinish();
            }
            return;
        }
        IDBService dbService = getService().getService(IDBService.class);
        MyBox box = dbService.boxForGlobal(GamePlayRecordBean.class);
        if (box == null) {
            if (callBack != null) {
                callBack.onError();
            }
        } else {
            box.getAll(new MyBox.IGetItemsCallBack() {
                @Override
                public void onLoaded(ArrayList arrayList) {
                    mPlayHistoryLoadedFromDB = true;
                    if (callBack != null) {
                        callBack.onLoadFinish();
                    }
                }
            });
        }
    }

    /**
     * Reads the gold-play count from the current user's box in memory; a missing box or record
     * gives 0.
     */
    @Override
    public long getPlayGoldTimes(String gameId) {
        IDBService dbService = getService().getService(IDBService.class);
        MyBox box = dbService.boxForCurUser(GamePlayRecordBean.class);
        if (box == null) {
            return 0;
        }
        ArrayList<String> index = new ArrayList<>(1);
        index.add(gameId);
        ArrayList list = box.getItemsFromMem(index);
        if (list != null && list.size() > 0) {
            GamePlayRecordBean record = (GamePlayRecordBean) list.get(0);
            if (record != null) {
                return record.getGoldPlaytimes();
            }
        }
        return 0;

    }

    /**
     * Reads the total play count from the current user's box in memory; a missing box or record
     * gives 0.
     */
    public long getPlayTimes(String gameId) {
        IDBService dbService = getService().getService(IDBService.class);
        MyBox box = dbService.boxForCurUser(GamePlayRecordBean.class);
        if (box == null) {
            return 0;
        }
        ArrayList<String> index = new ArrayList<>(1);
        index.add(gameId);
        ArrayList list = box.getItemsFromMem(index);
        if (list != null && list.size() > 0) {
            GamePlayRecordBean record = (GamePlayRecordBean) list.get(0);
            if (record != null) {
                return record.getPlayTimes();
            }
        }
        return 0;
    }

    /**
     * Posts to the main thread so the database work runs after creation returns. The history
     * preload is started before init begins loading play records.
     */
    @Override
    public void onCreate(IServiceManager serviceManager, Environment environment) {
        super.onCreate(serviceManager, environment);
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameModuleImpl.this.preloadPlayRecordBean();
                GameModuleImpl.this.init();
            }
        });
    }

    /**
     * Registers this module for game info changes, then loads the stored play records. Mode-10
     * records are removed from the loaded list and deleted from the box. If the box is missing,
     * isLoadDataFinish stays false and queries keep being queued.
     */
    final void init() {
        IDBService dbService = getService().getService(IDBService.class);
        final MyBox bizBox = dbService.boxForGlobal(GamePlayInfoDBBean.class);
        IGameInfoService gameInfoService = getService().getService(IGameInfoService.class);
        gameInfoService.addGameInfoListener(this, true);
        if (bizBox != null) {
            bizBox.getAll(new MyBox.IGetItemsCallBack<GamePlayInfoDBBean>() {
                @Override
                public void onLoaded(ArrayList<GamePlayInfoDBBean> items) {
                    List<GamePlayInfoDBBean> listToRemove = new ArrayList<GamePlayInfoDBBean>();
                    if (items != null && !items.isEmpty()) {
                        for (GamePlayInfoDBBean item : items) {
                            if (item.getGameMode() == 10) {
                                listToRemove.add(item);
                            }
                        }
                        items.removeAll(listToRemove);
                        // initialTotal runs only when the list was non-empty before filtering; an
                        // empty load seeds nothing.
                        mData.initialTotal(items);
                    }
                    if (!listToRemove.isEmpty()) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(TAG, "delete hago show size:%d", listToRemove.size());
                        }
                        bizBox.deleteItems(listToRemove);
                    }
                    // The flag is set before the queued tasks run, so each replayed query now goes
                    // straight to the data instead of queuing itself again.
                    isLoadDataFinish = true;
                    executeCacheBizTask();
                    notifyPlayDataChange();
                }
            });
        }
        // Seeds emojis from the config already held by UnifyConfig; the listener registered in the
        // constructor then applies later updates.
        AConfigData temp = UnifyConfig.INSTANCE.getConfigData(BssCode.GAME_EMOJIS);
        if (temp instanceof GameEmojiConfig) {
            GameEmojiConfig config = (GameEmojiConfig) temp;
            mData.setGameEmojis(config.getEmojis());
        }
    }


    /**
     * Runs a copy of the queued tasks in the order they were added, skipping nulls, and then
     * clears the queue.
     */
    private void executeCacheBizTask() {
        if (!cacheBizTask.isEmpty()) {
            List<Runnable> cirUpdateTasks = new ArrayList<>(cacheBizTask);
            for (Runnable task : cirUpdateTasks) {
                if (task != null) {
                    task.run();
                }
            }
            cacheBizTask.clear();
        }
    }

    /**
     * A new Object each time never equals the previous value, so observers of the play-info change
     * field are always notified.
     */
    private void notifyPlayDataChange() {
        mData.setPlayInfoChange(new Object());
    }

    /**
     * Runs the update through YYTaskExecutor.execute instead of on the caller's thread. A null or
     * empty list changes nothing and sends no change notification.
     */
    @Override
    public void onGameInfoChanged(GameInfoSource source, final List<GameInfo> gameInfoList) {
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameInfoList != null && !gameInfoList.isEmpty()) {
                    for (GameInfo gameInfo : gameInfoList) {
                        mData.updateGameInfo(gameInfo);
                    }
                    mData.setPlayInfoChange(new Object());
                }
            }
        });
    }

    /**
     * Removes the game info listener that init added; the service is fetched through
     * ServiceManagerProxy and may be null.
     */
    @Override
    protected void unbindDataWhenDestroy() {
        super.unbindDataWhenDestroy();
        IGameInfoService gameInfoService = ServiceManagerProxy.getInstance().getService(IGameInfoService.class);
        if (gameInfoService != null) {
            gameInfoService.removeGameInfoListener(this);
        }
    }
}
