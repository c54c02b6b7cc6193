/*
 * Stand-in for the AppsFlyer attribution SDK: small working replacement, only the members this
 * module calls. Events are kept in memory (newest last) instead of being sent.
 */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;
        public final long time;

        Event(String name, Map<String, Object> values, long time) {
            this.name = name;
            this.values = values;
            this.time = time;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (eventName == null) {
            return;
        }
        Map<String, Object> values = eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues);
        events.add(new Event(eventName, values, System.currentTimeMillis()));
    }

    public List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
