/*
 * Maps each relation to a fixed int value and back.
 */
package com.yy.hiyo.relation.base.data;

/**
 * Relation of the current user to another user.
 */
public enum Relation {
    NONE(0),
    FOLLOW(1),
    FANS(2),
    FRIEND(3),
    BLACKLIST(4);

    private final int value;

    Relation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans all five values in order. An unknown int such as 7 falls back to NONE instead of
     * throwing.
     */
    public static Relation fromValue(int value) {
        for (Relation r : values()) {
            if (r.value == value) {
                return r;
            }
        }
        return NONE;
    }
}
