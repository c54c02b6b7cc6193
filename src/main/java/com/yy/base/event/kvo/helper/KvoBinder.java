/*
 * Tracks which source each key is bound to for one target, and calls Kvo.autoBindingTo and
 * Kvo.autoUnbindingFrom as sources come and go. The map is guarded by the binder's monitor, while
 * the Kvo calls run after the lock is released. clearAllKvoConnections unbinds every key,
 * clearKvoConnection a single one.
 */
package com.yy.base.event.kvo.helper;

import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a target's KVO connections under keys: binding a new source under a key first unbinds the
 * source that was there, so each key observes one source at a time.
 */
public class KvoBinder {

    /**
     * Held strongly for the binder's lifetime and passed to every Kvo bind and unbind call.
     */
    private final Object target;
    private final Map<String, KvoSource> connections = new HashMap<>();

    public KvoBinder(Object target) {
        this.target = target;
    }

    /** Binds source under its class name. */
    public void singleBindSourceTo(KvoSource source) {
        if (source != null) {
            singleBindSourceTo(source.getClass().getName(), source);
        }
    }

    public void singleBindSourceTo(String key, KvoSource source) {
        if (key == null || source == null) {
            return;
        }
        KvoSource old;
        synchronized (this) {
            // The swap happens under the lock; unbinding and binding run outside it.
            old = connections.put(key, source);
        }
        // Binding the same instance again under the same key changes nothing: no unbind and bind
        // pair.
        if (old == source) {
            return;
        }
        // The old source is unbound before the new one is bound, e.g. key user moving from source
        // A to B calls autoUnbindingFrom(A) and then autoBindingTo(B).
        if (old != null) {
            Kvo.autoUnbindingFrom(old, target);
        }
        Kvo.autoBindingTo(source, target);
    }

    public void clearKvoConnection(String key) {
        KvoSource old;
        synchronized (this) {
            old = connections.remove(key);
        }
        if (old != null) {
            Kvo.autoUnbindingFrom(old, target);
        }
    }

    public void clearAllKvoConnections() {
        Map<String, KvoSource> copy;
        synchronized (this) {
            // Copies and clears under the lock, so unbinding runs without holding it and the map
            // is already empty if a Kvo call re-enters the binder.
            copy = new HashMap<>(connections);
            connections.clear();
        }
        for (KvoSource s : copy.values()) {
            Kvo.autoUnbindingFrom(s, target);
        }
    }

    public synchronized KvoSource getSource(String key) {
        return connections.get(key);
    }
}
