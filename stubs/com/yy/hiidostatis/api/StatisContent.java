/*
 * Stand-in for the analytics SDK (com.yy.hiidostatis, not served): small working replacement, only
 * the members this module calls. One analytics record: ordered key/value pairs.
 */
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {

    private final LinkedHashMap<String, String> content = new LinkedHashMap<>();

    public StatisContent() {
    }

    public StatisContent(String act) {
        put("act", act);
    }

    public synchronized void put(String key, String value) {
        if (key != null) {
            content.put(key, value == null ? "" : value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        put(key, String.valueOf(value));
    }

    public synchronized String get(String key) {
        return content.get(key);
    }

    public synchronized boolean containsKey(String key) {
        return content.containsKey(key);
    }

    public synchronized boolean isEmpty() {
        return content.isEmpty();
    }

    public synchronized Map<String, String> getContent() {
        return new LinkedHashMap<>(content);
    }

    public synchronized StatisContent copy() {
        StatisContent copy = new StatisContent();
        copy.content.putAll(content);
        return copy;
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : content.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
