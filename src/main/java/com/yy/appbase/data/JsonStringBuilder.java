/*
 * Builds a single JSON object from key/value pairs in one chain and returns its text.
 */
package com.yy.appbase.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fluent builder of a flat JSON object string.
 */
public final class JsonStringBuilder {
    private final JSONObject json = new JSONObject();

    private JsonStringBuilder() {
    }

    public static JsonStringBuilder newBuilder() {
        return new JsonStringBuilder();
    }

    public JsonStringBuilder put(String key, Object value) {
        try {
            // org.json's put removes the key for a null value, so null is stored as
            // JSONObject.NULL to keep the key. For example, put("a",1).put("b",null) gives
            // {"a":1,"b":null}. A repeated key keeps its last value.
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException ignore) {
            // Only a null key fails; it is skipped.
        }
        return this;
    }

    public String buildJson() {
        return json.toString();
    }

    @Override
    public String toString() {
        return buildJson();
    }
}
