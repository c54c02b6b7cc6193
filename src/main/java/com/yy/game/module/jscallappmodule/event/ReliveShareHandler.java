/*
 * Tracks whether a relive share is in progress and reports its outcome to the game at most once.
 * onShareStarted sets the pending flag, and the first handleRelive after it clears the flag and
 * sends {result: 1 or 0} as a singleGameReliveShareCallback message with tag 0. Any further
 * handleRelive before a new start does nothing.
 */
package com.yy.game.module.jscallappmodule.event;

import com.yy.base.logger.MLog;
import com.yy.hiyo.game.service.ICocosProxyService;

import java.util.HashMap;
import java.util.Map;

/**
 * Relive by sharing (single games): once a share for a relive has started, the first share
 * result (or the return to the app) tells the game whether it may relive.
 */
public class ReliveShareHandler {
    /** Type of the message that tells the game the relive result. */
    public static final String RELIVE_RESULT_TYPE = "singleGameReliveShareCallback";

    private final ICocosProxyService proxy;
    /**
     * volatile, so a flag written on one thread is seen on another.
     */
    private volatile boolean pending;

    public ReliveShareHandler(ICocosProxyService proxy) {
        this.proxy = proxy;
    }

    /** A relive share was started. */
    public void onShareStarted() {
        pending = true;
    }

    public boolean isPending() {
        return pending;
    }

    /** The share ended; the game is told once per started share. */
    public void handleRelive(boolean success) {
        // Without a started share nothing is sent, so a second result for the same share is
        // ignored.
        if (!pending) {
            return;
        }
        pending = false;
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("ReliveShareHandler", "relive result:%b", success);
        }
        if (proxy != null) {
            Map<String, Object> params = new HashMap<>();
            // The boolean travels as 1 or 0, not as true or false.
            params.put("result", success ? 1 : 0);
            proxy.appCallGameWithType(RELIVE_RESULT_TYPE, params, 0);
        }
    }
}
