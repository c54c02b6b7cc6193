/*
 * Holds a key/value pair that a game saved, with a timestamp, for a MyBox keyed by context and key
 * joined with an underscore.
 */
package com.yy.appbase.data;

/**
 * A key/value a game saved locally (key: game context and key).
 */
public class GameSaveDataDBBean extends BaseDBBean {
    private String context;
    private String key;
    private String value;
    private long ts;

    @Override
    public Object getIndex() {
        // Example: context ctx and key score give "ctx_score", and saving the same pair again
        // replaces that row. Null parts become "null", so the key itself is never null.
        return context + "_" + key;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "GameSaveDataDBBean{" + context + ", " + key + "=" + value + ", ts=" + ts + "}";
    }
}
