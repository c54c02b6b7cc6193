/*
 * Per-mode counts, with getCount and setCount synchronized on the object; gid is outside that
 * lock.
 */
package com.yy.game.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Play counts of one game split by play mode (mode id -> count).
 */
public class ModePlayCountBean {
    private String gid;
    private final Map<Integer, Integer> modeCounts = new HashMap<>();

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public synchronized int getCount(int mode) {
        Integer c = modeCounts.get(mode);
        // A mode that was never set reads as 0, the same as one set to 0.
        return c == null ? 0 : c;
    }

    public synchronized void setCount(int mode, int count) {
        modeCounts.put(mode, count);
    }
}
