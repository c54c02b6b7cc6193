/*
 * Fluent builder for a plain analytics event passed to HiidoStatis.reportEvent; the id and values
 * are normalised so that null never reaches the property map.
 */
package com.yy.yylite.commonbase.hiido;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event: an event id and its string properties.
 */
public class HiidoEvent {

    private String eventId = "";
    private final Map<String, String> properties = new LinkedHashMap<>();

    /**
     * Always allocates a new event; nothing is pooled or reused.
     */
    public static HiidoEvent obtain() {
        return new HiidoEvent();
    }

    public HiidoEvent eventId(String eventId) {
        this.eventId = eventId == null ? "" : eventId;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    /** Sets a property; a null value is stored as "". */
    public HiidoEvent put(String key, String value) {
        // A null key is ignored; putting a key again replaces its value but keeps its first
        // position.
        if (key != null) {
            properties.put(key, value == null ? "" : value);
        }
        return this;
    }

    /** Adds every entry of the map, values turned into strings. */
    public HiidoEvent putMap(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                // Non-string values go through String.valueOf, so 3 becomes "3" and true becomes
                // "true".
                put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return this;
    }

    public String get(String key) {
        return properties.get(key);
    }

    /**
     * Returns the live map, so changes made through it alter this event.
     */
    public Map<String, String> getEventProperty() {
        return properties;
    }

    @Override
    public String toString() {
        return "HiidoEvent{" + eventId + " " + properties + "}";
    }
}
