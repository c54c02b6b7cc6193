/*
 * Keeps the game lists the app shows: the home list, loaded on a worker thread from the file cache
 * and then from the back end, and the voice-room lists, categories and popup list that other code
 * pushes in. Each list is an immutable snapshot held in a volatile field and replaced as a whole,
 * so readers see either the old list or the new one. Every replacement except categories is
 * announced to the registered listeners with its GameInfoSource. Lookups by gid search the lists
 * in a fixed order.
 */
package com.yy.game.data;

import com.google.gson.reflect.TypeToken;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.game.base.bean.GameCategory;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInfoSource;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.callback.OnGameInfoChangedListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * The game list: the home games (loaded from the file cache, then from the back end), and the
 * voice-room game lists that the channel-game model pushes in. Every change is told to the
 * listeners with the list it came from.
 */
public class GameInfoService implements IGameInfoService {
    private static final String TAG = "GameInfoService";
    public static final String GAME_LIST_PATH = "/gameMeta/go/getGameList";
    private static final String GAME_LIST_CACHE = "HomeGameList";

    /** The back end's reply to the home list request: each game under GameInfo's field names. */
    public static class GameListRsp {
        /**
         * Kept as algorithmToken and handed out URL-encoded.
         */
        public String token;
        public List<GameInfo> list;
    }

    /**
     * Each list field starts empty rather than null, so getters and find never need a null check.
     */
    private volatile List<GameInfo> homeGames = Collections.emptyList();
    private volatile List<GameInfo> voiceRoomGames = Collections.emptyList();
    private volatile List<GameInfo> inVoiceRoomGames = Collections.emptyList();
    private volatile List<GameInfo> popupGames = Collections.emptyList();
    private volatile List<GameCategory> categories = Collections.emptyList();
    private volatile String algorithmToken = "";
    private volatile boolean roomGameLoaded;
    private volatile boolean roomInGameLoaded;
    /**
     * Copy-on-write, so a listener may register or unregister while a notification is going
     * through the list.
     */
    private final List<OnGameInfoChangedListener> listeners = new CopyOnWriteArrayList<>();

    /** Reads the cached home list, then asks the back end for the current one. */
    private final java.util.concurrent.atomic.AtomicInteger loadSeq = new java.util.concurrent.atomic.AtomicInteger();

    public void loadGameList() {
        // Only the latest load may set the list: an earlier answer arriving late is dropped.
        final int seq = loadSeq.incrementAndGet();
        // Both the cache read and the request start on a worker thread, so the caller never waits
        // for file I/O.
        YYTaskExecutor.execute(() -> {
            String cached = FileStorageUtils.getInstance().getStrFromFile(true, GAME_LIST_CACHE);
            // With no cache, or an empty one, the list stays as it was until the back end answers.
            if (cached != null && !cached.isEmpty()) {
                BaseResponseBean<GameListRsp> rsp = JsonParser.parseJsonObject(cached,
                        new TypeToken<BaseResponseBean<GameListRsp>>() {
                        }.getType());
                // The cache holds a full raw back-end reply, so it is parsed with the same wrapper
                // type as the network answer.
                if (rsp != null && rsp.isSuccess() && rsp.data != null && seq == loadSeq.get()) {
                    setHomeGames(rsp.data);
                }
            }
            // A failed request only logs, so the cached list, if any, stays in place.
            HttpUtil.httpReq(UriProvider.resolve(GAME_LIST_PATH), null, HttpUtil.METHOD_GET, new INetRespCallback<GameListRsp>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    MLog.error(TAG, "game list request failed: %s", String.valueOf(e));
                }

                @Override
                public void onResponse(String response, BaseResponseBean<GameListRsp> res, int id) {
                    // A reply that is not a success, or that arrives after a newer load has
                    // started, changes neither the list nor the cache.
                    if (res != null && res.isSuccess() && res.data != null && seq == loadSeq.get()) {
                        setHomeGames(res.data);
                        // The raw response string is written to the cache on another worker task,
                        // after the list is already updated.
                        YYTaskExecutor.execute(() -> FileStorageUtils.getInstance().saveToFile(true, response, GAME_LIST_CACHE));
                    }
                }
            });
        });
    }

    /**
     * Turns a reply into the home list. Null entries and entries without a gid are dropped, and
     * the rest are tagged HOME. The list and token are then replaced and the listeners told.
     */
    private void setHomeGames(GameListRsp rsp) {
        List<GameInfo> list = new ArrayList<>();
        if (rsp.list != null) {
            for (GameInfo info : rsp.list) {
                if (info != null && info.gid != null) {
                    info.setGid(info.gid); // the download state takes the gid that the list set
                    info.setSource(GameInfoSource.HOME);
                    list.add(info);
                }
            }
        }
        // A missing token becomes an empty string, so later encoding never receives null.
        algorithmToken = rsp.token == null ? "" : rsp.token;
        homeGames = Collections.unmodifiableList(list);
        notifyChanged(GameInfoSource.HOME, homeGames);
    }

    private void notifyChanged(GameInfoSource source, List<GameInfo> list) {
        for (OnGameInfoChangedListener listener : listeners) {
            listener.onGameInfoChanged(source, list);
        }
    }

    /**
     * gid must not be null; callers check it. Null entries in a list are skipped.
     */
    private static GameInfo find(List<GameInfo> list, String gid) {
        for (GameInfo info : list) {
            if (info != null && gid.equals(info.gid)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public GameInfo getGameInfoByGid(String gid) {
        // A null or empty gid finds nothing without searching.
        if (gid == null || gid.isEmpty()) {
            return null;
        }
        // Home comes first, then voice room, then in voice room, then popup. A gid present in
        // several lists resolves to the home entry.
        GameInfo info = find(homeGames, gid);
        if (info == null) {
            info = find(voiceRoomGames, gid);
        }
        if (info == null) {
            info = find(inVoiceRoomGames, gid);
        }
        if (info == null) {
            info = find(popupGames, gid);
        }
        return info;
    }

    @Override
    public List<GameInfo> getAllGameInfoList() {
        // Returns a mutable copy of the home list only; the voice-room lists are not included.
        return new ArrayList<>(homeGames);
    }

    @Override
    public String getAlgorithmTokenUrlencode() {
        try {
            // UTF-8 is always supported, so the catch is not reached in practice. A token "a b&c"
            // encodes to "a+b%26c".
            return URLEncoder.encode(algorithmToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void addGameInfoListener(OnGameInfoChangedListener listener, boolean notifyNow) {
        // Null and already registered listeners are ignored, so a listener is never called twice
        // per change.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // An immediate notification carries only the home list, and only when it is non-empty.
        if (notifyNow && !homeGames.isEmpty()) {
            listener.onGameInfoChanged(GameInfoSource.HOME, homeGames);
        }
    }

    @Override
    public void removeGameInfoListener(OnGameInfoChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<GameInfo> getVoiceRoomGameInfoList() {
        // Returns the stored unmodifiable list itself, not a copy.
        return voiceRoomGames;
    }

    @Override
    public List<GameInfo> getInVoiceRoomGameInfoList() {
        return inVoiceRoomGames;
    }

    @Override
    public List<GameInfo> getInVoiceRoomPopupGameInfoList() {
        return popupGames;
    }

    @Override
    public void updateVoiceRoomGameInfo(List<GameInfo> list) {
        // The caller's list is copied, so later changes to it do not reach this service. Null
        // means an empty list.
        voiceRoomGames = list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
        notifyChanged(GameInfoSource.VOICE_ROOM, voiceRoomGames);
    }

    @Override
    public void updateInVoiceRoomGameInfo(List<GameInfo> list, List<GameInfo> popupList) {
        inVoiceRoomGames = list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
        popupGames = popupList == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(popupList));
        // Both lists are replaced before either notification, so an IN_VOICE_ROOM listener that
        // reads the popup list already sees the new one.
        notifyChanged(GameInfoSource.IN_VOICE_ROOM, inVoiceRoomGames);
        notifyChanged(GameInfoSource.FLOAT_PLAY, popupGames);
    }

    @Override
    public void updateVoiceRoomGameCateInfo(List<GameCategory> list) {
        // Categories are stored without notifying any listener.
        categories = list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    @Override
    public List<GameCategory> getVoiceRoomGameCateInfo() {
        return categories;
    }

    @Override
    public void setRoomGameLoaded() {
        roomGameLoaded = true;
    }

    @Override
    public void setRoomInGameLoaded() {
        roomInGameLoaded = true;
    }

    public boolean isRoomGameLoaded() {
        return roomGameLoaded;
    }

    public boolean isRoomInGameLoaded() {
        return roomInGameLoaded;
    }
}
