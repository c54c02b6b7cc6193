/*
 * Decodes the extras that KvoList.fire attaches to each event, with fallbacks for events that
 * carry none, such as the sticky event KvoSource sends on binding or a plain setValue.
 */
package com.yy.base.event.kvo.list;

import com.yy.base.event.kvo.KvoEventIntent;

/**
 * Reads what kind of change a KvoList event describes and which range it covers.
 */
public final class KvoListHelper {

    /**
     * Package-private keys, so KvoList in this package writes them and observers read them through
     * the two getters.
     */
    static final String EXTRA_TYPE = "kvo_list_change_type";
    static final String EXTRA_RANGE = "kvo_list_change_range";

    private KvoListHelper() {
    }

    public enum KvoListChangeType {
        KvoEventArg_Type_Insert,
        KvoEventArg_Type_Remove,
        KvoEventArg_Type_Replace,
        KvoEventArg_Type_Reload
    }

    /** A range of list positions: [position, position + length). */
    public static final class NSRange {
        public final int position;
        public final int length;

        public NSRange(int position, int length) {
            this.position = position;
            this.length = length;
        }

        @Override
        public String toString() {
            // The end is exclusive, e.g. position 2, length 3 prints [2, 5).
            return "[" + position + ", " + (position + length) + ")";
        }
    }

    /** The change type; a sticky or non-list event counts as a reload. */
    public static KvoListChangeType getNotifyType(KvoEventIntent intent) {
        Object t = intent == null ? null : intent.getExtra(EXTRA_TYPE);
        // A null intent, a missing type or a value of another type all give Reload, so observers
        // can treat those as a full refresh.
        return t instanceof KvoListChangeType ? (KvoListChangeType) t : KvoListChangeType.KvoEventArg_Type_Reload;
    }

    /** The changed range; for a reload, the whole new list. */
    public static NSRange getNotifyRange(KvoEventIntent intent) {
        Object r = intent == null ? null : intent.getExtra(EXTRA_RANGE);
        if (r instanceof NSRange) {
            return (NSRange) r;
        }
        Object v = intent == null ? null : intent.newValue();
        // The fallback covers the whole new value when it is a List, e.g. a sticky event for a
        // 4-item KvoList gives [0, 4); any other value gives length 0.
        return new NSRange(0, v instanceof java.util.List ? ((java.util.List<?>) v).size() : 0);
    }
}
