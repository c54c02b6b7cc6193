/*
 * Singleton holding the state shared by the app-to-game channel: static volatile fields for the
 * running game and room, an atomic counter of call sequence numbers, and the current GameDataApi.
 * Incoming proxy data and channel-state changes are forwarded to that API when one is set and
 * dropped otherwise.
 */
package com.yy.game.gameproxy.appcallgame;

import com.yy.game.porxy.proxy.GameDataApi;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide state of the app -> game call channel: the running game and room, the sequence
 * numbers of app calls, and the data API that proxy traffic for the game is handed to.
 */
public final class AppCallGameConfig {
    /** Suffix of the metric keys reported for game requests. */
    public static final String REPORT_SUFFIX = "game";

    /** Id of the running game (used in reports). */
    public static volatile String gameId = "";
    /** Gid and room of the running game, set when its engine config is made. */
    public static volatile String gid = "";
    /**
     * Volatile, so a write made on one thread is seen by readers on other threads without locking.
     */
    public static volatile String roomId = "";

    private static final AppCallGameConfig INSTANCE = new AppCallGameConfig();

    /**
     * Starts at 0 and is read through incrementAndGet, which returns 1, 2 and so on. No call ever
     * gets 0, and no two threads get the same number.
     */
    private final AtomicLong seq = new AtomicLong(0);
    private volatile GameDataApi gameDataApi;

    private AppCallGameConfig() {
    }

    public static AppCallGameConfig getInstance() {
        return INSTANCE;
    }

    /** A new sequence number for an app -> game call. */
    public long uniqueSeq() {
        return seq.incrementAndGet();
    }

    /** The API proxy data and channel states are handed to; null stops the handing. */
    public void setGameDataApi(GameDataApi api) {
        this.gameDataApi = api;
    }

    public GameDataApi getGameDataApi() {
        return gameDataApi;
    }

    /** Data the server sent to the game through the proxy. */
    public void appReceiveData(String context, byte[] header, byte[] body) {
        // The API is read into a local once, so a concurrent setGameDataApi(null) between the
        // check and the call cannot cause a NullPointerException. With no API set, the data is
        // dropped.
        GameDataApi api = gameDataApi;
        if (api != null) {
            api.receiveData(context, header, body);
        }
    }

    /** The proxy channel changed state (1 connected, 2 disconnected, 4 reconnected...). */
    public void appChannelStateChanged(String context, long seqId, int state) {
        // Uses the same single read as appReceiveData. State changes that arrive with no API set
        // are lost, not queued.
        GameDataApi api = gameDataApi;
        if (api != null) {
            api.notifyChannelStateChanged(context, seqId, state);
        }
    }
}
