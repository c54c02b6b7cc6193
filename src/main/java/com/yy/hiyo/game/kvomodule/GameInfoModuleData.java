/*
 * Keeps the game module's in-memory state: all play records, a per-game summary built from them,
 * the latest GameInfo per game, the playing record, emojis and best scores. Records enter only
 * through initialTotal or appendPlayGame. Both hold the record list's lock while addRecord updates
 * the list and the summary together. Queries work on a snapshot copy of the list, and
 * getMatchPlayInfoBean builds fresh summaries instead of reusing the cached ones. Kvo fields
 * change through setValue.
 */
package com.yy.hiyo.game.kvomodule;

import com.yy.appbase.data.GamePlayInfoDBBean;
import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GamePlayInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data of the game module: every play record, a per-game summary of them (play count, last play,
 * last duration), the game currently being played, emojis and best scores. Observers bind to
 * "playInfoChange" (any change of the records) and "gameEmojis".
 */
public class GameInfoModuleData extends KvoSource {
    public static final String Kvo_playInfoChange = "playInfoChange";
    public static final String Kvo_gameEmojis = "gameEmojis";

    /** Selects play records. */
    public interface Matcher {
        boolean match(GamePlayInfoDBBean item);
    }

    /** Receives the per-game summaries of the matching records, most recently played first. */
    public interface MatchCallback {
        void onGetResult(List<GamePlayInfo> games);
    }

    /** Whether a game is running now and in which language it was started. */
    public static class RunningGameData {
        /**
         * Volatile so threads see the running flag and language without locking; a null language
         * is stored as "".
         */
        private volatile boolean gameRunning;
        private volatile String curGameLang = "";

        public boolean isGameRunning() { return gameRunning; }
        public void setGameRunning(boolean gameRunning) { this.gameRunning = gameRunning; }
        public String getCurGameLang() { return curGameLang; }
        public void setCurGameLang(String curGameLang) { this.curGameLang = curGameLang != null ? curGameLang : ""; }
    }

    public final RunningGameData gameRunningContext = new RunningGameData();

    @KvoFieldAnnotation(name = Kvo_playInfoChange)
    public Object playInfoChange;

    @KvoFieldAnnotation(name = Kvo_gameEmojis)
    public List<GameEmoji> gameEmojis = new ArrayList<>();

    /**
     * A synchronized list whose own monitor also guards updates to gameCacheInfo, so a record and
     * its summary change under one lock.
     */
    private final List<GamePlayInfoDBBean> playInfoDBBeans = Collections.synchronizedList(new ArrayList<GamePlayInfoDBBean>());
    private final Map<String, GamePlayInfo> gameCacheInfo = new ConcurrentHashMap<>();
    /**
     * Latest GameInfo per game id, attached to a summary whenever one is created or the info is
     * updated.
     */
    private final Map<String, GameInfo> gameInfos = new ConcurrentHashMap<>();
    private final Map<String, SingleGameBestHistoryInfo> bestScores = new ConcurrentHashMap<>();
    private volatile GamePlayInfoDBBean playingGame;

    public RunningGameData getRunningGameData() {
        return gameRunningContext;
    }

    /** Replaces all records with the ones loaded from the DB and rebuilds the summaries. */
    public void initialTotal(List<GamePlayInfoDBBean> items) {
        // Clearing and refilling under one lock means a snapshot taken by getPlayInfoDBBeans never
        // sees the list half-rebuilt. A null list just empties the records and summaries.
        synchronized (playInfoDBBeans) {
            playInfoDBBeans.clear();
            gameCacheInfo.clear();
            if (items != null) {
                for (GamePlayInfoDBBean item : items) {
                    addRecord(item);
                }
            }
        }
    }

    /** Adds one finished play record. */
    public void appendPlayGame(GamePlayInfoDBBean item) {
        synchronized (playInfoDBBeans) {
            addRecord(item);
        }
    }

    /**
     * Callers must hold the playInfoDBBeans lock. Records with a null game id are dropped, so
     * every stored record has one.
     */
    private void addRecord(GamePlayInfoDBBean item) {
        if (item == null || item.getGameId() == null) {
            return;
        }
        playInfoDBBeans.add(item);
        GamePlayInfo info = gameCacheInfo.get(item.getGameId());
        // A game's first record creates its summary and attaches any GameInfo known so far; later
        // records only add to that summary.
        if (info == null) {
            info = new GamePlayInfo(item.getGameId());
            info.setGameInfo(gameInfos.get(item.getGameId()));
            gameCacheInfo.put(item.getGameId(), info);
        }
        info.addRecord(item);
    }

    public List<GamePlayInfoDBBean> getPlayInfoDBBeans() {
        synchronized (playInfoDBBeans) {
            // Returns a copy, so callers may iterate it while records are appended.
            return new ArrayList<>(playInfoDBBeans);
        }
    }

    public Map<String, GamePlayInfo> getGameCacheInfo() {
        // Returns the live map, not a copy.
        return gameCacheInfo;
    }

    /** Keeps the latest GameInfo of a game and attaches it to the game's summary. */
    public void updateGameInfo(GameInfo gameInfo) {
        if (gameInfo == null || gameInfo.getGid() == null) {
            return;
        }
        gameInfos.put(gameInfo.getGid(), gameInfo);
        GamePlayInfo info = gameCacheInfo.get(gameInfo.getGid());
        // A game with no records yet has no summary. Its info is kept in gameInfos and attached
        // when the first record arrives.
        if (info != null) {
            info.setGameInfo(gameInfo);
        }
    }

    public GameInfo getGameInfo(String gid) {
        return gid != null ? gameInfos.get(gid) : null;
    }

    public GamePlayInfoDBBean getPlayingGame() {
        return playingGame;
    }

    public void setPlayingGame(GamePlayInfoDBBean playingGame) {
        this.playingGame = playingGame;
    }

    /** Answers the summaries of the games that have at least one matching record. */
    public void getMatchPlayInfoBean(Matcher matcher, MatchCallback callback) {
        Map<String, GamePlayInfo> result = new java.util.LinkedHashMap<>();
        for (GamePlayInfoDBBean item : getPlayInfoDBBeans()) {
            // A null matcher selects every record.
            if (matcher != null && !matcher.match(item)) {
                continue;
            }
            GamePlayInfo info = result.get(item.getGameId());
            if (info == null) {
                info = new GamePlayInfo(item.getGameId());
                info.setGameInfo(gameInfos.get(item.getGameId()));
                result.put(item.getGameId(), info);
            }
            info.addRecord(item);
        }
        List<GamePlayInfo> list = new ArrayList<>(result.values());
        // Sorted newest first by each summary's latest play time; for example, summaries with
        // latest 500 and 900 come out as 900, then 500. The callback runs on the calling thread
        // before this method returns.
        Collections.sort(list, (o1, o2) -> Long.compare(o2.getLatestPlayTs(), o1.getLatestPlayTs()));
        if (callback != null) {
            callback.onGetResult(list);
        }
    }

    public void setPlayInfoChange(Object change) {
        setValue(Kvo_playInfoChange, change);
    }

    public List<GameEmoji> getGameEmojis() {
        return gameEmojis;
    }

    public void setGameEmojis(List<GameEmoji> emojis) {
        // A null list is stored as an empty one, so getGameEmojis does not return null after this
        // call.
        setValue(Kvo_gameEmojis, emojis != null ? emojis : new ArrayList<GameEmoji>());
    }

    public SingleGameBestHistoryInfo getSingleGameBestScore(String gameId) {
        return gameId != null ? bestScores.get(gameId) : null;
    }

    /** Keeps the higher of the stored and the given best score. */
    public void updateSingleGameBestScore(SingleGameBestHistoryInfo info) {
        if (info == null || info.gameId == null) {
            return;
        }
        SingleGameBestHistoryInfo old = bestScores.get(info.gameId);
        // An equal score also replaces the stored one. With a stored 120, a new 120 replaces it
        // and a new 90 is ignored.
        if (old == null || info.score >= old.score) {
            bestScores.put(info.gameId, info);
        }
    }
}
