/*
 * Immutable record of one property change, passed to observer methods. Its typed getters cast to
 * whatever type the caller assigns the result to, so a wrong type fails with ClassCastException at
 * the caller's assignment, not here.
 */
package com.yy.base.event.kvo;

import java.util.Collections;
import java.util.Map;

/**
 * One property change delivered to an observer: the source, the property name, the old and new
 * values, and whether it is the sticky event sent right when the observer binds (old value null,
 * new value the current one).
 */
public final class KvoEventIntent {

    private final Object source;
    private final String name;
    private final Object oldValue;
    private final Object newValue;
    private final boolean sticky;
    private final Map<String, Object> extras;

    public KvoEventIntent(Object source, String name, Object oldValue, Object newValue, boolean sticky,
                          Map<String, Object> extras) {
        this.source = source;
        this.name = name;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.sticky = sticky;
        // Null extras become an empty map, so getExtra returns null for any key instead of
        // throwing.
        this.extras = extras == null ? Collections.<String, Object>emptyMap() : extras;
    }

    public Object source() {
        return source;
    }

    public String name() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public <T> T oldValue() {
        return (T) oldValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T newValue() {
        return (T) newValue;
    }

    /** The new value, or def when it is null. */
    @SuppressWarnings("unchecked")
    public <T> T caseNewValue(T def) {
        // Only a null value falls back to def; a non-null value of another type is still cast.
        return newValue == null ? def : (T) newValue;
    }

    /** The old value, or def when it is null. */
    @SuppressWarnings("unchecked")
    public <T> T caseOldValue(T def) {
        return oldValue == null ? def : (T) oldValue;
    }

    public boolean isStickyNotify() {
        return sticky;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    @Override
    public String toString() {
        // For logging only; the values print through their own toString.
        return "KvoEventIntent{" + name + ": " + oldValue + " -> " + newValue + (sticky ? ", sticky" : "") + "}";
    }
}
