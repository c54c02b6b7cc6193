/*
 * Stand-in for the analytics SDK (com.yy.hiidostatis, not served): small working replacement. It
 * sends nothing anywhere: every reported record is kept in memory (the last few thousand) and
 * written to the Android log, so the app's analytics wrapper can hand events here and tests can
 * read them back.
 */
package com.yy.hiidostatis.api;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class HiidoSDK {

    private static final String TAG = "HiidoSDK";
    private static final int MAX_RECORDS = 2000;
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    /** One record as reported: its act (kind) and content. */
    public static final class Record {
        public final String act;
        public final StatisContent content;
        public final long time;

        Record(String act, StatisContent content) {
            this.act = act;
            this.content = content;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return act + ": " + content;
        }
    }

    private final ArrayDeque<Record> records = new ArrayDeque<>();
    private volatile boolean logEnabled = true;

    private HiidoSDK() {
    }

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Reports a record; the act comes from the "act" key when act is null. */
    public void reportStatisticContent(String act, StatisContent content) {
        StatisContent copy = content != null ? content.copy() : new StatisContent();
        String kind = act != null ? act : copy.get("act");
        add(new Record(kind != null ? kind : "", copy));
    }

    public void reportTimesEvent(long uid, String eventId, String label) {
        StatisContent c = new StatisContent("event");
        c.put("uid", uid);
        c.put("eventid", eventId);
        c.put("label", label);
        add(new Record("event", c));
    }

    public void reportReturnCode(int scode, String uri, long timeConsumption, String code) {
        StatisContent c = new StatisContent("returncode");
        c.put("scode", scode);
        c.put("uri", uri);
        c.put("time", timeConsumption);
        c.put("code", code);
        add(new Record("returncode", c));
    }

    private void add(Record record) {
        synchronized (records) {
            if (records.size() >= MAX_RECORDS) {
                records.pollFirst();
            }
            records.addLast(record);
        }
        if (logEnabled) {
            try {
                Log.d(TAG, record.toString());
            } catch (RuntimeException ignore) {
                // plain JVM without the Android log
            }
        }
    }

    public List<Record> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public void clearRecords() {
        synchronized (records) {
            records.clear();
        }
    }
}
