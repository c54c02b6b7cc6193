/*
 * All methods synchronize on the instance, so onLog may be called from any thread while other
 * callers read or clear.
 */
package com.yy.game.utils;

import com.yy.base.logger.MLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Debug builds: keeps the last lines the game engine logged, so they can be shown or dumped.
 * refresh() writes the kept lines to the app log, clear() forgets them.
 */
public class CocosDebugHelper {
    /**
     * Cap on kept lines: on the 201st onLog the oldest line is dropped, so the list never holds
     * more than 200.
     */
    private static final int MAX_LINES = 200;
    private final LinkedList<String> lines = new LinkedList<>();

    public synchronized void onLog(int level, String msg) {
        lines.add(level + ": " + msg);
        while (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
    }

    public synchronized void refresh() {
        if (!lines.isEmpty() && MLog.isLogLevelBlowInfo()) {
            MLog.info("CocosDebugHelper", "engine log (%d lines), last: %s", lines.size(), lines.getLast());
        }
    }

    public synchronized void clear() {
        lines.clear();
    }

    public synchronized List<String> getLines() {
        // Returns a copy, so callers can iterate after the lock is released while new lines keep
        // arriving.
        return new ArrayList<>(lines);
    }
}
