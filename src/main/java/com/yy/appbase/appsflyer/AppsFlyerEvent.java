/*
 * Collects an event id and a mutable map of values through chainable setters, ready to hand to the
 * attribution reporter.
 */
package com.yy.appbase.appsflyer;

import java.util.HashMap;
import java.util.Map;

/**
 * An attribution (AppsFlyer) event: an id plus values.
 */
public class AppsFlyerEvent {
    /** The user invited someone to a game. */
    public static final String INVITE_GAME_NUM = "invite_game_num";
    /** The user finished ten games. */
    public static final String TEN_GAMES = "ten_games";

    private String eventId;
    /**
     * getValues returns this map itself, so changes made through it show up in the event; put with
     * an existing key replaces the value.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Leaves the id null until eventId is called.
     */
    public AppsFlyerEvent() {
    }

    public AppsFlyerEvent(String eventId) {
        this.eventId = eventId;
    }

    public AppsFlyerEvent eventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public AppsFlyerEvent put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "AppsFlyerEvent{" + eventId + ", " + values + "}";
    }
}
