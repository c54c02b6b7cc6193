/*
 * Static entry point through which the app files analytics reports. Every report is recorded in a
 * bounded, lock-guarded list and logged at debug level. Events and merged normal events are also
 * converted to `StatisContent` and passed to the `HiidoSDK` instance, while return codes and plain
 * content are only recorded. Tests read the record through `getRecords` and reset it with
 * `clearRecords`.
 */
package com.yy.yylite.commonbase.hiido;

import com.yy.base.logger.MLog;
import com.yy.hiidostatis.api.StatisContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's analytics entry point. Every report is written to the log and kept in an in-memory
 * record (the latest MAX_RECORDS), which the analytics SDK stand-in or tests can read.
 */
public final class HiidoStatis {

    private static final String TAG = "HiidoStatis";
    /**
     * Record limit: adding the 1001st report drops the oldest, so the list never holds more than
     * 1000.
     */
    public static final int MAX_RECORDS = 1000;

    /** One report as it was handed in. */
    public static final class Record {
        public final String kind;
        public final Object payload;
        public final long time;

        Record(String kind, Object payload) {
            this.kind = kind;
            this.payload = payload;
            // The time is taken when the report is recorded, not when the event happened.
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return kind + ":" + payload;
        }
    }

    /** A return-code report: which call, how long it took, what it answered. */
    public static final class ReturnCode {
        public final String uri;
        public final long costMs;
        public final String code;

        ReturnCode(String uri, long costMs, String code) {
            this.uri = uri;
            this.costMs = costMs;
            this.code = code;
        }

        @Override
        public String toString() {
            return uri + " cost=" + costMs + " code=" + code;
        }
    }

    /**
     * Oldest first; every read and write is synchronized on the list itself.
     */
    private static final List<Record> sRecords = new ArrayList<>();

    private HiidoStatis() {
    }

    private static void record(String kind, Object payload) {
        synchronized (sRecords) {
            sRecords.add(new Record(kind, payload));
            // At most one report is added per call, so removing one oldest entry is enough to keep
            // the limit.
            if (sRecords.size() > MAX_RECORDS) {
                sRecords.remove(0);
            }
        }
        // Logged only when the debug level is enabled.
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "%s %s", kind, payload);
        }
    }

    public static void reportEvent(HiidoEvent event) {
        if (event != null) {
            // Recorded before being sent, so the record holds the event object itself; each of its
            // properties is then copied into the SDK content under the same key.
            record("event", event);
            StatisContent content = new StatisContent(event.getEventId());
            for (java.util.Map.Entry<String, String> e : event.getEventProperty().entrySet()) {
                content.put(e.getKey(), e.getValue());
            }
            com.yy.hiidostatis.api.HiidoSDK.instance().reportStatisticContent(event.getEventId(), content);
        }
    }

    public static void reportReturnCode(String uri, long costMs, String code) {
        // Only recorded and logged; nothing goes to the SDK.
        record("returnCode", new ReturnCode(uri, costMs, code));
    }

    public static void reportContent(StatisContent content) {
        // A null content is ignored; other content is only recorded, not sent to the SDK.
        if (content != null) {
            record("content", content);
        }
    }

    /** A merged measured event from HiidoGroupReporter. */
    static void reportNormalEvent(HiidoNormalEvent event) {
        // Unlike `reportEvent` there is no null check, so the event must not be null. Dimensions,
        // extras and values are all copied into one content object under their own keys, with the
        // event name as the SDK act.
        record("normal", event);
        StatisContent content = new StatisContent(event.getEventName());
        content.put("action", event.getAction());
        for (java.util.Map.Entry<String, String> e : event.getDimens().entrySet()) {
            content.put(e.getKey(), e.getValue());
        }
        for (java.util.Map.Entry<String, String> e : event.getExtras().entrySet()) {
            content.put(e.getKey(), e.getValue());
        }
        for (java.util.Map.Entry<String, Long> e : event.getValues().entrySet()) {
            content.put(e.getKey(), e.getValue());
        }
        com.yy.hiidostatis.api.HiidoSDK.instance().reportStatisticContent(event.getEventName(), content);
    }

    /** A copy of the reports kept so far, oldest first. */
    public static List<Record> getRecords() {
        synchronized (sRecords) {
            // The copy is taken under the lock, so later reports or clears do not change the
            // returned list.
            return Collections.unmodifiableList(new ArrayList<>(sRecords));
        }
    }

    public static void clearRecords() {
        synchronized (sRecords) {
            sRecords.clear();
        }
    }
}
