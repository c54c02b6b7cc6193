/*
 * Static aggregation state shared by all callers: sGroups holds each group's running merged event
 * and sCounts how many events it has absorbed, and both are guarded by the class lock.
 * reportGroupEvent creates a group or merges into one, while flushEvent and closeSession take
 * groups out under the lock and send them to HiidoStatis outside it, so the analytics call never
 * runs while the lock is held.
 */
package com.yy.yylite.commonbase.hiido;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups measured events: events of one group (same name, action, session, dimensions) are merged
 * until the group is flushed, then handed to HiidoStatis as one event. Closing a session flushes
 * all its groups.
 */
public final class HiidoGroupReporter {

    private static final Map<String, HiidoNormalEvent> sGroups = new LinkedHashMap<>();
    private static final Map<String, Integer> sCounts = new HashMap<>();

    private HiidoGroupReporter() {
    }

    public static synchronized void reportGroupEvent(HiidoNormalEvent event) {
        if (event == null) {
            return;
        }
        String key = event.groupKey();
        HiidoNormalEvent g = sGroups.get(key);
        if (g == null) {
            // Stores a copy, so later changes to the caller's event do not leak into the group.
            sGroups.put(key, event.copy());
            sCounts.put(key, 1);
        } else {
            int n = sCounts.get(key);
            // n is the number of events already merged, which AVG needs; for example, the third
            // event arrives with n = 2.
            g.merge(event, n);
            sCounts.put(key, n + 1);
        }
    }

    /** Sends the event's group (merged so far) and clears it. */
    public static void flushEvent(HiidoNormalEvent event) {
        if (event == null) {
            return;
        }
        HiidoNormalEvent g;
        synchronized (HiidoGroupReporter.class) {
            g = sGroups.remove(event.groupKey());
            sCounts.remove(event.groupKey());
        }
        if (g != null) {
            HiidoStatis.reportNormalEvent(g);
        }
    }

    /** Sends and clears every group of the session. */
    public static void closeSession(String sessionId) {
        List<HiidoNormalEvent> out = new ArrayList<>();
        synchronized (HiidoGroupReporter.class) {
            Iterator<Map.Entry<String, HiidoNormalEvent>> it = sGroups.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, HiidoNormalEvent> e = it.next();
                // A null session id matches events whose session was null, because
                // HiidoNormalEvent stores that as "".
                if (e.getValue().getSessionId().equals(sessionId == null ? "" : sessionId)) {
                    out.add(e.getValue());
                    sCounts.remove(e.getKey());
                    it.remove();
                }
            }
        }
        for (HiidoNormalEvent e : out) {
            HiidoStatis.reportNormalEvent(e);
        }
    }

    public static synchronized int pendingGroupCount() {
        return sGroups.size();
    }
}
