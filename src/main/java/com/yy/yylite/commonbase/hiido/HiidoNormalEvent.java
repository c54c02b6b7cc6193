/*
 * Measured event that also serves as the running total of its group: HiidoGroupReporter keys
 * groups by groupKey, keeps a copy of the first event and folds each later one in with merge.
 * Dimensions decide the group, values are combined per key by their CalActionDefine, and extras
 * simply take the latest value.
 */
package com.yy.yylite.commonbase.hiido;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A measured event of a session: event name, action, session id, dimensions, extra fields, and
 * numeric values with the way they combine when events of one group are merged.
 */
public class HiidoNormalEvent {

    private final String eventName;
    private final String action;
    private final String sessionId;
    private final Map<String, String> dimens = new LinkedHashMap<>();
    private final Map<String, String> extras = new LinkedHashMap<>();
    private final Map<String, Long> values = new LinkedHashMap<>();
    private final Map<String, CalActionDefine> valueActions = new LinkedHashMap<>();

    public HiidoNormalEvent(String eventName, String action, String sessionId) {
        // A null name, action or session becomes "", so groupKey and session matching never see
        // null.
        this.eventName = eventName == null ? "" : eventName;
        this.action = action == null ? "" : action;
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    public HiidoNormalEvent withDimens(String key, String value) {
        dimens.put(key, value == null ? "" : value);
        return this;
    }

    public HiidoNormalEvent withExtra(String key, String value) {
        extras.put(key, value == null ? "" : value);
        return this;
    }

    /**
     * A null action is stored as SUM; setting the same key again replaces both the value and the
     * action.
     */
    public HiidoNormalEvent withValue(String key, long value, CalActionDefine action) {
        values.put(key, value);
        valueActions.put(key, action == null ? CalActionDefine.SUM : action);
        return this;
    }

    public HiidoNormalEvent withValue(String key, int value, CalActionDefine action) {
        return withValue(key, (long) value, action);
    }

    public String getEventName() {
        return eventName;
    }

    public String getAction() {
        return action;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Map<String, String> getDimens() {
        return dimens;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public Map<String, Long> getValues() {
        return values;
    }

    public CalActionDefine getValueAction(String key) {
        return valueActions.get(key);
    }

    /** Events with the same name, action, session and dimensions merge into one group. */
    public String groupKey() {
        // Dimensions print in insertion order: name win, action end, session s1 and mode=2 give
        // win|end|s1|{mode=2}. Extras and values do not affect the key.
        return eventName + "|" + action + "|" + sessionId + "|" + dimens;
    }

    /** Merges other's values into this one, each by its CalActionDefine. */
    void merge(HiidoNormalEvent other, int countBefore) {
        for (Map.Entry<String, Long> e : other.values.entrySet()) {
            String k = e.getKey();
            long v = e.getValue();
            Long cur = values.get(k);
            // The group's own action for a key wins; the incoming event's action is used only for
            // a key the group has not seen before.
            CalActionDefine act = valueActions.containsKey(k) ? valueActions.get(k) : other.getValueAction(k);
            if (cur == null) {
                values.put(k, v);
                valueActions.put(k, act);
                continue;
            }
            switch (act == null ? CalActionDefine.SUM : act) {
                case COUNT:
                    // COUNT ignores the incoming value and adds one per merge, so a first value of
                    // 1 becomes 3 after two merges.
                    values.put(k, cur + 1);
                    break;
                case MAX:
                    values.put(k, Math.max(cur, v));
                    break;
                case MIN:
                    values.put(k, Math.min(cur, v));
                    break;
                case AVG:
                    // Running mean with integer division: 10 then 15 with countBefore 1 gives (10
                    // + 15) / 2 = 12, with the fraction dropped.
                    values.put(k, (cur * countBefore + v) / (countBefore + 1));
                    break;
                default:
                    values.put(k, cur + v);
                    break;
            }
        }
        // Extras are not combined: a key present in other overwrites this event's value.
        extras.putAll(other.extras);
    }

    HiidoNormalEvent copy() {
        // Copies each map's entries into a new event, so the stored group and the caller's event
        // share no maps.
        HiidoNormalEvent c = new HiidoNormalEvent(eventName, action, sessionId);
        c.dimens.putAll(dimens);
        c.extras.putAll(extras);
        c.values.putAll(values);
        c.valueActions.putAll(valueActions);
        return c;
    }

    @Override
    public String toString() {
        return "HiidoNormalEvent{" + eventName + "/" + action + " session=" + sessionId + " dimens=" + dimens
                + " extras=" + extras + " values=" + values + "}";
    }
}
