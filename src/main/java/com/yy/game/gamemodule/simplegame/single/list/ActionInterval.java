/*
 * Rate-limits an action: isReady reports whether at least the configured milliseconds of uptime
 * have passed since markTriggered last recorded a time.
 */
package com.yy.game.gamemodule.simplegame.single.list;

import android.os.SystemClock;

import androidx.annotation.IntRange;

import com.yy.base.logger.MLog;

public class ActionInterval {
    long interval = 0;
    long lastActionTime = 0;

    public ActionInterval(@IntRange(from = 0) int milSec) {
        interval = Math.max(0, milSec);
        if (milSec < 0) {
            MLog.error("ActionInterval", "[ActionInterval] wrong interval: %d", milSec);
        }
    }

    public boolean isReady() {
        long now = SystemClock.uptimeMillis();
        // lastActionTime starts at 0, so before any trigger this is ready once uptime reaches
        // interval.
        return now - lastActionTime >= interval;
    }

    public void markTriggered(){
        lastActionTime = SystemClock.uptimeMillis();
    }
}
