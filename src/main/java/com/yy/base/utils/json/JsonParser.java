/*
 * Converts between JSON text and Java objects through one shared Gson instance, and hands out
 * org.json objects for payloads built by hand. Every parse method returns early on null or empty
 * input and catches Gson's runtime exceptions, logging the target type. After a failure, object
 * and map parsing give null, while list parsing gives an empty mutable list, so callers of
 * parseJsonList need no null check. toJson gives an empty string for null rather than serialising
 * it.
 */
package com.yy.base.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.yy.base.logger.MLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON conversion over Gson, plus org.json objects for hand-built payloads. Parsing failures are
 * logged and give null.
 */
public final class JsonParser {

    private static final String TAG = "JsonParser";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonParser() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            MLog.error(TAG, "parseJsonObject %s failed: %s", clazz, e.toString());
            return null;
        }
    }

    public static <T> T parseJsonObject(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            MLog.error(TAG, "parseJsonObject %s failed: %s", type, e.toString());
            return null;
        }
    }

    /** A JSON array as a list of T; an empty list when it can't be parsed. */
    public static <T> List<T> parseJsonList(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            // TypeToken.getParameterized builds the runtime type List<clazz>, because a Class
            // alone carries no element type and the elements would otherwise not be built as
            // clazz. Gson returns null for a JSON null literal, which the next line turns into an
            // empty list.
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (RuntimeException e) {
            MLog.error(TAG, "parseJsonList %s failed: %s", clazz, e.toString());
            return new ArrayList<>();
        }
    }

    public static <K, V> Map<K, V> parseJsonMap(String json, Class<K> keyClass, Class<V> valueClass) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Uses the same parameterized-type approach for Map<K, V>; JSON object keys are
            // strings, so keyClass must be a type Gson can build from a string key.
            return GSON.fromJson(json, TypeToken.getParameterized(Map.class, keyClass, valueClass).getType());
        } catch (RuntimeException e) {
            MLog.error(TAG, "parseJsonMap failed: %s", e.toString());
            return null;
        }
    }

    public static String toJson(Object obj) {
        if (obj == null) {
            return "";
        }
        return GSON.toJson(obj);
    }

    public static JSONObject obtainJSONObject() {
        return new JSONObject();
    }

    /**
     * Unlike the parse methods, this one does not catch malformed input: the JSONException reaches
     * the caller.
     */
    public static JSONObject obtainJSONObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
