/*
 * A single shared holder for the last match reason, read and written from any thread.
 */
package com.yy.hiyo.im.base;

/**
 * Keeps the reason the server gave for the last recommended match, for the IM pages to show.
 */
public final class ImRecommendGameInfoManager {

    public static final ImRecommendGameInfoManager INSTANCE = new ImRecommendGameInfoManager();

    /**
     * Volatile, so a reason set on one thread is seen by readers on another; it starts empty.
     */
    private volatile String matchReason = "";

    private ImRecommendGameInfoManager() {
    }

    public void setMatchReason(String reason) {
        // A null reason is stored as empty, so getMatchReason never returns null.
        this.matchReason = reason == null ? "" : reason;
    }

    public String getMatchReason() {
        return matchReason;
    }
}
