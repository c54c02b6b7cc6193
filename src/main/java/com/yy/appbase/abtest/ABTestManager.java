/*
 * Keeps one process-wide store of A/B test groups and JSON values, each keyed by test key, plus a
 * list of layers reported as used. Setters write the maps that the getters and getABTestValue
 * read, so a value is visible as soon as it is set. Passing null removes the entry.
 */
package com.yy.appbase.abtest;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.base.logger.MLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's A/B test groups and values (as delivered by the server), plus the record of reported
 * layer events (a test's value was used).
 */
public final class ABTestManager {
    private static final String TAG = "ABTestManager";
    private static final ABTestManager sInstance = new ABTestManager();

    /**
     * ConcurrentHashMap rejects null keys and values, which is why every setter and getter checks
     * for null before touching these maps.
     */
    private final Map<String, NAB> groups = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> values = new ConcurrentHashMap<>();
    /**
     * Layers are appended in call order and duplicates are kept, so reporting the same layer twice
     * stores it twice.
     */
    private final List<String> reportedLayers = Collections.synchronizedList(new ArrayList<String>());

    private ABTestManager() {
    }

    public static ABTestManager getInstance() {
        return sInstance;
    }

    public NAB getTest(String key) {
        return key == null ? null : groups.get(key);
    }

    public void setTest(String key, NAB group) {
        if (key == null) {
            return;
        }
        if (group == null) {
            groups.remove(key);
        } else {
            groups.put(key, group);
        }
    }

    public JSONObject getValue(String key) {
        return key == null ? null : values.get(key);
    }

    public void setValue(String key, JSONObject value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /**
     * Hands the test's value to the callback (error 1 when the test has no value).
     */
    public void getABTestValue(String key, IGetABTestCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject value = getValue(key);
        // An unknown key and a null key both give a null value with error code 1.
        callback.onCallback(value, value == null ? 1 : 0);
    }

    /**
     * Records that the value of the test layer was used.
     */
    public void reportLayerEvent(String layer) {
        if (layer == null) {
            return;
        }
        reportedLayers.add(layer);
        MLog.info(TAG, "reportLayerEvent %s", layer);
    }

    public List<String> getReportedLayers() {
        // The copy is taken under the list's own lock, so the caller gets a snapshot that later
        // reports do not change.
        synchronized (reportedLayers) {
            return new ArrayList<>(reportedLayers);
        }
    }
}
