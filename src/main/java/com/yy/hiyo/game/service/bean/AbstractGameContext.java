/*
 * Holds the start source, fixed at construction, plus two kinds of extra data that every context
 * subclass inherits: a string-keyed map and a single untyped ext object.
 */
package com.yy.hiyo.game.service.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the game contexts: where the start came from, plus free extend values (string keys).
 */
public abstract class AbstractGameContext {
    public final GameContextDef.JoinFrom mFrom;
    /**
     * Created once and returned live by getExtendData, so callers share it and can change it.
     */
    private final Map<String, Object> extendData = new HashMap<>();
    private Object ext;

    public AbstractGameContext(GameContextDef.JoinFrom from) {
        this.mFrom = from;
    }

    public GameContextDef.JoinFrom getFrom() {
        return mFrom;
    }

    public Map<String, Object> getExtendData() {
        return extendData;
    }

    public void addExtendValue(String key, Object value) {
        // Null keys are skipped silently; null values are stored.
        if (key != null) {
            extendData.put(key, value);
        }
    }

    public void addAllExtendValue(Map<String, ?> values) {
        if (values != null) {
            extendData.putAll(values);
        }
    }

    /** The extend value of key, or defaultValue when there is none. */
    public Object getExtendValue(String key, Object defaultValue) {
        Object value = key != null ? extendData.get(key) : null;
        // A stored null and a missing key both yield defaultValue.
        return value != null ? value : defaultValue;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }
}
