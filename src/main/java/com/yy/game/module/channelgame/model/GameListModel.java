/*
 * Loads the game lists shown outside and inside voice rooms by first applying a locally cached
 * server reply and then asking the server for a newer one. Each request method returns at once if
 * IGameInfoService already holds that list. Otherwise it reads and parses the cached JSON on a
 * background task, pushes any non-empty cached list into the service, and sends the cached version
 * and an entry type to the shared game-list URL. The reply is applied and re-cached only when
 * versions differ or no cached version existed. The callback gets 0 on failure, 1 after a server
 * reply and 2 when data was already loaded.
 */
package com.yy.game.module.channelgame.model;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.constant.CommonPerfUtils;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.env.RuntimeContext;
import com.yy.base.featurelog.FeatureLog;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.game.base.GameDataBean;
import com.yy.hiyo.game.base.bean.GameCategory;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInfoSource;
import com.yy.hiyo.game.base.channelgame.IChannelGameListModel;
import com.yy.hiyo.game.base.channelgame.IRoomGameListCallback;
import com.yy.hiyo.game.base.helper.ModifyJsGameHelper;
import com.yy.hiyo.game.service.IGameInfoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance state; every request reads from disk, the network and the service manager, so
 * each call runs its own independent pipeline.
 */
public class GameListModel implements IChannelGameListModel {

    public GameListModel() {
    }

    @Override
    public void requestGameList(@Nullable IRoomGameListCallback callback) {
        // An early return still marks the room game data as loaded and reports code 2, so the disk
        // and network steps below are skipped entirely.
        boolean hadVoiceGameList = hasVoiceGameList();
        if (FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i(TAG, "requestGameList hadVoiceGameList: %b", hadVoiceGameList);
        }
        //语音房游戏数据是预加载的， 此时已经有数据了，不需要再请求
        if (hadVoiceGameList) {
            getServiceManager().getService(IGameInfoService.class).setRoomGameLoaded();
            if (callback != null) {
                callback.onSuccess(2);
            }
            return;
        }

        // The file read, JSON parsing and request setup run on a YYTaskExecutor task rather than
        // on the calling thread.
        YYTaskExecutor.execute(() -> {
            String result = FileStorageUtils.getInstance().getStrFromFile(true, GAME_LIST_VOICE_ROOM);
            String version = "";
            List<RoomGameItem> positionList = null;
            if (StringUtils.isNotEmpty(result)) {
                BaseResponseBean<RoomGameListRsp> rsp = JsonParser.parseJsonObject(result,
                        new TypeToken<BaseResponseBean<RoomGameListRsp>>() {
                        }.getType());

                // The cached version is kept only when the cached list is non-empty, so a missing,
                // unreadable or empty cache sends an empty version and forces the server reply to
                // be applied.
                if (rsp != null && rsp.isSuccess() && rsp.data != null && rsp.data.list != null) {
                    positionList = rsp.data.list;
                    if (positionList.size() > 0) {
                        version = rsp.data.version;
                    }
                }
            }
            // When RuntimeContext.isInGray() is true the whole cached JSON is logged; otherwise
            // only its length, and nothing when no file was read.
            if (RuntimeContext.isInGray()) {
                if (FeatureLog.isLogLevelBlowInfo()) {
                    FeatureLog.i(TAG, "requestGameList get local ver: %s data: %s", version, result);
                }
            } else if (result != null && FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i(TAG, "requestGameList get local ver: %s dataSize: %s", version, result.length());
            }

            // Applying the cache before the request gives the service data at once; the server
            // reply later replaces it only if its version differs.
            if (!FP.empty(positionList)) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "requestGameList 先设置本地缓存数据");
                }
                onFetchListSuccess(result, positionList);
                // 加载成功
                getServiceManager().getService(IGameInfoService.class).setRoomGameLoaded();
            }

            Map<String, String> params = new HashMap<>(2);
            params.put("version", version);
            params.put("entryType", String.valueOf(ENTRYTYPE_VOICEROOM));

            // These copies exist because version and positionList are reassigned above, and the
            // anonymous callback can only capture effectively final locals.
            final String finalVersion = version;
            final List<RoomGameItem> finalPositionList = positionList;

            HttpUtil.httpReq(UriProvider.getVoiceRoomGameList(), params, 1,
                    new INetRespCallback<RoomGameListRsp>() {
                        @Override
                        public void onError(Call call, Exception error, int id) {
                            if (FeatureLog.isLogLevelBlowInfo()) {
                                FeatureLog.i(TAG, "requestGameList 获取游戏列表出错:%s", error);
                            }

                            // A network error still calls onSuccess, with code 0; any cached data
                            // applied above stays in the service.
                            if (callback != null) {
                                callback.onSuccess(0);
                            }
                        }

                        @Override
                        public void onResponse(String originData, BaseResponseBean<RoomGameListRsp> response, int id) {
                            if (RuntimeContext.isInGray()) {
                                if (FeatureLog.isLogLevelBlowInfo()) {
                                    FeatureLog.i(TAG, "requestGameList onResponse: %s", originData);
                                }
                            }
                            onGameListResponse(originData, response, finalVersion, finalPositionList, callback);
                        }
                    });
        });
    }

    // 房间外游戏列表处理
    private void onGameListResponse(String originData, BaseResponseBean<RoomGameListRsp> response, String finalVersion,
                                    List<RoomGameItem> finalPositionList, @Nullable IRoomGameListCallback callback) {
        // A failed reply or one with no data reports 0 and leaves both the service and the file
        // cache untouched.
        if (!response.isSuccess() || response.data == null) {
            if (callback != null) {
                callback.onSuccess(0);
            }
            return;
        }

        // Example: no cached version and server version v7 applies the reply; cached v7 and server
        // v7 skips it because the file data was already applied; cached v6 and server v7 applies
        // it and overwrites the file.
        if (!StringUtils.isNotEmpty(finalVersion) || !finalVersion.equals(response.data.version)) {
            onFetchListSuccess(originData, response.data.list);

            getServiceManager().getService(IGameInfoService.class).setRoomGameLoaded();
            // The raw reply text is saved under the same key that was read earlier, on a separate
            // task so this handler does not wait on disk.
            YYTaskExecutor.execute(() -> FileStorageUtils.getInstance().saveToFile(true, originData, GAME_LIST_VOICE_ROOM));

            if (callback != null) {
                callback.onSuccess(1);
            }
        } else {
            // On a matching version the cache applied earlier is kept and nothing is written, but
            // the callback still gets 1.
            if (FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i(TAG, " onGameListResponse version 一样，使用缓存：%d", FP.size(finalPositionList));
            }
            if (callback != null) {
                callback.onSuccess(1);
            }
        }

    }

    @Override
    public void requestInVoiceRoomGameList(@Nullable IRoomGameListCallback callback) {
        // Unlike the out-of-room path, this early return does not call setRoomInGameLoaded.
        boolean hadVoiceGameList = hasInVoiceRoomGameList();
        if (FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i(TAG, "requestInVoiceRoomGameList hadVoiceGameList: %b", hadVoiceGameList);
        }
        //语音房游戏数据是预加载的， 此时已经有数据了，不需要再请求
        if (hadVoiceGameList) {
            if (callback != null) {
                callback.onSuccess(2);
            }
            return;
        }

        YYTaskExecutor.execute(() -> {
            // The in-room cache is per account: the uid is prepended to the fixed key, so each
            // account reads and writes its own file.
            final String key = AccountUtil.getUid() + GAME_LIST_IN_VOICE_ROOM;
            String result = FileStorageUtils.getInstance().getStrFromFile(true, key);
            String version = "";
            List<RoomGameItem> positionList = null;
            List<RoomGameItem> popupList = null;
            List<RoomGameCategory> catGames = null;
            boolean isRadio = false;
            if (StringUtils.isNotEmpty(result)) {
                BaseResponseBean<RoomGameListRsp> rsp = JsonParser.parseJsonObject(result,
                        new TypeToken<BaseResponseBean<RoomGameListRsp>>() {
                        }.getType());

                if (rsp != null && rsp.isSuccess() && rsp.data != null && rsp.data.list != null) {
                    positionList = rsp.data.list;
                    popupList = rsp.data.popupList;
                    catGames = rsp.data.roomCatGames;
                    if (positionList.size() > 0) {
                        version = rsp.data.version;
                    }
                    // isradio is a nullable Boolean, and null counts as false.
                    isRadio = rsp.data.isradio != null && rsp.data.isradio;
                }
            }
            if (FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i(TAG, "requestInVoiceRoomGameList get local version: %s data: %s", version, result != null ? result.length() : 0);
            }

            if (!FP.empty(positionList)) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "requestInVoiceRoomGameList 先设置本地缓存数据");
                }
                onFetchInVoiceRoomListSuccess(result, positionList, popupList, catGames, isRadio);
                // 加载成功
                getServiceManager().getService(IGameInfoService.class).setRoomInGameLoaded();
            }

            Map<String, String> params = new HashMap<>(2);
            params.put("version", version);
            params.put("entryType", String.valueOf(ENTRYTYPE_INVOICEROOM));

            final String finalVersion = version;
            final List<RoomGameItem> finalPositionList = positionList;
            final List<RoomGameItem> finalPopupList = popupList;


            HttpUtil.httpReq(UriProvider.getVoiceRoomGameList(), params, 1,
                    new INetRespCallback<RoomGameListRsp>() {
                        @Override
                        public void onError(Call call, Exception error, int id) {
                            if (FeatureLog.isLogLevelBlowInfo()) {
                                FeatureLog.i(TAG, "requestInVoiceRoomGameList 获取游戏列表出错:%s", error);
                            }

                            if (callback != null) {
                                callback.onSuccess(0);
                            }
                        }

                        @Override
                        public void onResponse(String originData, BaseResponseBean<RoomGameListRsp> response, int id) {
                            if (FeatureLog.isLogLevelBlowInfo()) {
                                FeatureLog.i(TAG, "requestInVoiceRoomGameList onResponse: %s", originData);
                            }
                            // The per-account key is passed on so the save writes the same file
                            // that was read.
                            onInVoiceRoomGameListResponse(originData, response, finalPositionList, finalPopupList, callback, key, finalVersion);
                        }
                    });
        });
    }

    // 房间游戏列表处理
    private void onInVoiceRoomGameListResponse(String originData, BaseResponseBean<RoomGameListRsp> response,
                                               List<RoomGameItem> finalPositionList, List<RoomGameItem> finalPopupList,
                                               @Nullable IRoomGameListCallback callback, String key, String finalVersion) {
        if (!response.isSuccess() || response.data == null) {
            if (callback != null) {
                callback.onSuccess(0);
            }
            return;
        }
        // This follows the same version rule as onGameListResponse, but applies the popup list,
        // categories and radio flag as well as the main list.
        if (!StringUtils.isNotEmpty(finalVersion) || !finalVersion.equals(response.data.version)) {
            onFetchInVoiceRoomListSuccess(originData, response.data.list,
                    response.data.popupList, response.data.roomCatGames, response.data.isradio);

            getServiceManager().getService(IGameInfoService.class).setRoomInGameLoaded();
            YYTaskExecutor.execute(() -> FileStorageUtils.getInstance().saveToFile(true, originData, key));

            if (callback != null) {
                callback.onSuccess(1);
            }
        } else {
            if (FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i(TAG, " onInVoiceRoomGameListResponse version 一样，使用缓存：%d, %d", FP.size(finalPositionList), FP.size(finalPopupList));
            }
            if (callback != null) {
                callback.onSuccess(1);
            }
        }
    }


    /**
     * Builds the in-room list and the popup list and hands both to the service in one call; a null
     * or empty input yields an empty list, so the service never receives null here.
     */
    private void onFetchInVoiceRoomListSuccess(String originData,
                                               @Nullable List<RoomGameItem> list, @Nullable List<RoomGameItem> popupList, @Nullable List<RoomGameCategory> catGames, Boolean isRadio) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onFetchInVoiceRoomListSuccess %d, %d", FP.size(list), FP.size(popupList));
        }
        List<GameInfo> listGames = new ArrayList<>();
        List<GameInfo> popupGames = new ArrayList<>();
        if (!FP.empty(list)) {
            listGames = convertGameInfos(originData, prepareInVoiceRoomList(list), GameInfoSource.IN_VOICE_ROOM);
            for (GameInfo gameInfo : listGames) {
                // Only the entry whose gid is "radio" gets the owner-only flag, taken from isRadio
                // with null treated as false.
                if ("radio".equals(gameInfo.gid)) {
                    gameInfo.setOnlyOwnerShowRadio(isRadio != null && isRadio);
                }
            }
        }
        if (!FP.empty(popupList)) {
            // Popup items skip prepareInVoiceRoomList and are tagged with the FLOAT_PLAY source.
            popupGames = convertGameInfos(originData, popupList, GameInfoSource.FLOAT_PLAY);
        }
        // A null category list leaves the service call out entirely, while an empty list is passed
        // through as an empty list.
        updateVoiceRoomCategories(catGames);
        getServiceManager().getService(IGameInfoService.class).updateInVoiceRoomGameInfo(listGames, popupGames);
    }

    /**
     * 服务器给的数据转换到本地类型
     */
    private void updateVoiceRoomCategories(List<RoomGameCategory> catGames) {
        // Each server category becomes a GameCategory of name, game id list and isOutter flag,
        // kept in server order.
        if (catGames != null) {
            List<GameCategory> gameCategories = new ArrayList<>();
            for (RoomGameCategory game : catGames) {
                gameCategories.add(new GameCategory(game.getCatName(),
                        game.getGameIds(), game.getIsOutter()));
            }
            getServiceManager().getService(IGameInfoService.class).updateVoiceRoomGameCateInfo(gameCategories);
        }
    }

    @NotNull
    private List<GameInfo> convertGameInfos(String originData, List<RoomGameItem> list, GameInfoSource source) {
        List<GameInfo> listGames = new ArrayList<>();
        if (FP.empty(list)) {
            return listGames;
        }
        boolean happenExcep = false;
        GameInfo info = null;
        for (RoomGameItem item : list) {
            // Entrance entries always get game mode 8 and the caller's source.
            if (item.entrance != null) {
                listGames.add(GameInfo.newBuilder(source)
                        .gid(item.entrance.gameId)
                        .gname(item.entrance.gameName)
                        .iconUrl(item.entrance.squareIconUrl)
                        .imIconUrl(item.entrance.iconUrl)
                        .quickJoin(item.entrance.quickJoin)
                        .minPlayerCount(item.entrance.minPlayerCount)
                        .gameRule(item.entrance.gameRule)
                        .gameRuleBgUrl(item.entrance.gameRuleBgUrl)
                        .gamePrepareBgUrl(item.entrance.gamePrepareBgUrl)
                        .hide(item.entrance.hide)
                        .moduleGray(item.entrance.moduleGray)
                        .chanGameDesc(item.entrance.chanGameDesc)
                        .gameMode(8)
                        .build());
            }

            if (item.gameData != null) {
                // The value -1 is passed when the item carries no flag object.
                int dotFlag = -1;
                if (item.dotFlag != null) {
                    dotFlag = item.dotFlag.getFlag();
                }
                // A throw while converting one item is recorded and logged, that item's gameData
                // entry is dropped, and the loop continues with the rest.
                try {
                    info = GameDataBean.toGameInfo(item.gameData, source, dotFlag);
                    listGames.add(info);
                } catch (Throwable throwable) {
                    String strErr1 = throwable != null ? throwable.toString() : "";
                    strErr1 += " Flag:" + dotFlag;
                    strErr1 += " source:" + (source != null ? source.getSource() : "");
                    strErr1 += " item:" + item.gameData.getId() + ", " + item.gameData.getTitle();
                    CommonPerfUtils.statCrashProtect(throwable, strErr1);
                    MLog.error(TAG, strErr1);

                    happenExcep = true;
                }
            }
        }
        // The whole raw response is logged once, after the loop, if any item failed.
        if (happenExcep) {
            String strErr0 = "convertGameInfo happenExcep:%s";
            MLog.error(TAG, strErr0, originData != null ? originData : "");
        }
        return listGames;
    }

    /*
     *处理房间内语音房游戏逻辑
     */
    private List<RoomGameItem> prepareInVoiceRoomList(List<RoomGameItem> list) {
        // This is a shallow copy, so only the copy is handed to ModifyJsGameHelper while the items
        // inside are shared with the input.
        List<RoomGameItem> newList = new ArrayList<>(list);
        //新建了一个数组处理，但是对象还是同一份，引用不一样，改的时候记得 new 一个新的
        final CopyOnWriteArrayList<GameDataBean> gameDataBeans = new CopyOnWriteArrayList<>();

        for (RoomGameItem gameItem : newList) {
            if (gameItem.entrance != null) {
                // For ktv and micup entrances, a GameDataBean is built from the entrance fields
                // with game mode 8. It is placed just before that item's own gameData in the
                // collected list.
                if ("ktv".equals(gameItem.entrance.gameId) || "micup".equals(gameItem.entrance.gameId)) {
                    GameDataBean bean = new GameDataBean();
                    bean.setId(gameItem.entrance.gameId);
                    bean.setIconUrl(gameItem.entrance.squareIconUrl);
                    bean.setImIconUrl(gameItem.entrance.iconUrl);
                    bean.setTitle(gameItem.entrance.gameName);
                    bean.setQuickJoin(gameItem.entrance.quickJoin);
                    bean.setGameMode(8);
                    bean.setMinPlayerCount(gameItem.entrance.minPlayerCount);
                    bean.setGameRule(gameItem.entrance.gameRule);
                    bean.setGameRuleBgUrl(gameItem.entrance.gameRuleBgUrl);
                    bean.setGamePrepareBgUrl(gameItem.entrance.gamePrepareBgUrl);
                    gameDataBeans.add(bean);
                }
            }
            // Every item adds its gameData, which is null when the reply had no gameVo for it.
            gameDataBeans.add(gameItem.gameData);
        }

        ModifyJsGameHelper.Companion.modifyJsGame(gameDataBeans, newList);

        // The copy is returned after the helper runs, and it is what convertGameInfos converts.
        return newList;
    }

    /**
     * Returns false when the service manager or the game info service is absent, so the caller
     * goes on to load from disk and network.
     */
    private boolean hasVoiceGameList() {
        if (getServiceManager() == null || getServiceManager().getService(IGameInfoService.class) == null) {
            return false;
        }

        return !FP.empty(getServiceManager().getService(IGameInfoService.class).getVoiceRoomGameInfoList());
    }

    private boolean hasInVoiceRoomGameList() {
        if (getServiceManager() == null || getServiceManager().getService(IGameInfoService.class) == null) {
            return false;
        }

        return !FP.empty(getServiceManager().getService(IGameInfoService.class).getInVoiceRoomGameInfoList());
    }


    /**
     * The manager is looked up from ServiceManagerProxy on every call rather than stored.
     */
    private IServiceManager getServiceManager() {
        return ServiceManagerProxy.getServiceManager();
    }

    //存储游戏列表缓存对象
    private static final String TAG = "FTVoiceRoom GameListModel";
    private static final String GAME_LIST_VOICE_ROOM = "VoiceRoomGameList";
    /**
     * This is the suffix of the per-account in-room cache key; requestInVoiceRoomGameList prepends
     * the uid.
     */
    private static final String GAME_LIST_IN_VOICE_ROOM = "aec76199ed9c79a27632e4fb8706a69e";

    /**
     * Sent as entryType to the single game-list URL, which is how one endpoint serves both lists.
     */
    private static final int ENTRYTYPE_VOICEROOM = 0;         // 房间外
    private static final int ENTRYTYPE_INVOICEROOM = 1;       // 房间内

    private void onFetchListSuccess(String originData, @Nullable List<RoomGameItem> list) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onFetchListSuccess %d", FP.size(list));
        }
        // A null or empty list sends an empty list to the service instead of skipping the update.
        if (!FP.empty(list)) {
            //转换格式后，存在list中，更新缓存
            List<GameInfo> listGames = convertGameInfos(originData, prepareVoiceRoomList(list), GameInfoSource.VOICE_ROOM);
            getServiceManager().getService(IGameInfoService.class).updateVoiceRoomGameInfo(listGames);
        } else {
            getServiceManager().getService(IGameInfoService.class).updateVoiceRoomGameInfo(Collections.emptyList());
        }
    }

    /**
     * Performs the same preparation as prepareInVoiceRoomList, used here for the out-of-room list.
     */
    private List<RoomGameItem> prepareVoiceRoomList(List<RoomGameItem> list) {
        List<RoomGameItem> newList = new ArrayList<>(list);
        //新建了一个数组处理，但是对象还是同一份，引用不一样，改的时候记得 new 一个新的
        final CopyOnWriteArrayList<GameDataBean> gameDataBeans = new CopyOnWriteArrayList<>();

        for (RoomGameItem gameItem : newList) {
            if (gameItem.entrance != null) {
                if ("ktv".equals(gameItem.entrance.gameId) || "micup".equals(gameItem.entrance.gameId)) {
                    GameDataBean bean = new GameDataBean();
                    bean.setId(gameItem.entrance.gameId);
                    bean.setIconUrl(gameItem.entrance.squareIconUrl);
                    bean.setImIconUrl(gameItem.entrance.iconUrl);
                    bean.setTitle(gameItem.entrance.gameName);
                    bean.setQuickJoin(gameItem.entrance.quickJoin);
                    bean.setGameMode(8);
                    bean.setMinPlayerCount(gameItem.entrance.minPlayerCount);
                    bean.setGameRule(gameItem.entrance.gameRule);
                    bean.setGameRuleBgUrl(gameItem.entrance.gameRuleBgUrl);
                    bean.setGamePrepareBgUrl(gameItem.entrance.gamePrepareBgUrl);
                    gameDataBeans.add(bean);
                }
            }
            gameDataBeans.add(gameItem.gameData);
        }

        ModifyJsGameHelper.Companion.modifyJsGame(gameDataBeans, newList);

        return newList;
    }
}
