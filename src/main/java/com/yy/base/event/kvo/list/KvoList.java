/*
 * Each mutating override makes the change through super and then calls fire, which packs the
 * change type and an NSRange into extras and passes them to the owner's notifyKvoEvent under this
 * list's property name. KvoListHelper reads those extras back on the observer side. The old and
 * new value of every event are this same list.
 */
package com.yy.base.event.kvo.list;

import com.yy.base.event.kvo.KvoSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A list property of a KvoSource that notifies the source's observers on every change, with the
 * change type and range (see {@link KvoListHelper}). The event's new value is the list itself.
 */
public class KvoList<T> extends ArrayList<T> {

    /**
     * May be null, in which case the list behaves as a plain ArrayList and fires nothing.
     */
    private final KvoSource owner;
    private final String name;

    public KvoList(KvoSource owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    private void fire(KvoListHelper.KvoListChangeType type, int position, int length) {
        // && binds before ||: returns when there is no owner, or when a non-reload change has
        // length zero (e.g. addAll of an empty collection); a reload always fires, even for an
        // empty list.
        if (owner == null || length <= 0 && type != KvoListHelper.KvoListChangeType.KvoEventArg_Type_Reload) {
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put(KvoListHelper.EXTRA_TYPE, type);
        extras.put(KvoListHelper.EXTRA_RANGE, new KvoListHelper.NSRange(position, length));
        owner.notifyKvoEvent(name, this, this, extras);
    }

    @Override
    public boolean add(T t) {
        // The position is read before the add, so appending to a 3-element list reports Insert [3,
        // 4).
        int pos = size();
        super.add(t);
        fire(KvoListHelper.KvoListChangeType.KvoEventArg_Type_Insert, pos, 1);
        return true;
    }

    @Override
    public void add(int index, T element) {
        // super throws on a bad index before fire is reached, so a failed insert sends no event.
        super.add(index, element);
        fire(KvoListHelper.KvoListChangeType.KvoEventArg_Type_Insert, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        // The range starts at the old end and spans c.size(), e.g. adding 2 items to a 5-item list
        // reports [5, 7).
        int pos = size();
        boolean changed = super.addAll(c);
        if (changed) {
            fire(KvoListHelper.KvoListChangeType.KvoEventArg_Type_Insert, pos, c.size());
        }
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        boolean changed = super.addAll(index, c);
        if (changed) {
            fire(KvoListHelper.KvoListChangeType.KvoEventArg_Type_Insert, index, c.size());
        }
        return changed;
    }

    @Override
    public T set(int index, T element) {
        T old = super.set(index, element);
        fire(KvoListHelper.KvoListChangeType.KvoEventArg_Type_Replace, index, 1);
        return old;
    }

    @Override
    public T remove(int index) {
        T old = super.remove(index);
        fire(KvoListHelper.KvoListChangeType.KvoEventArg_Type_Remove, index, 1);
        return old;
    }

    @Override
    public boolean remove(Object o) {
        // Goes through remove(int), so exactly one Remove event fires for the first equal element,
        // and a missing element fires nothing.
        int index = indexOf(o);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        // The size is taken before clearing so the event covers [0, n).
        int n = size();
        super.clear();
        if (n > 0) {
            fire(KvoListHelper.KvoListChangeType.KvoEventArg_Type_Remove, 0, n);
        }
    }

    /** Replaces the whole content with one reload event. */
    public void reset(Collection<? extends T> c) {
        // super methods are used so the clear and insert steps fire nothing themselves; only the
        // single Reload below is sent, covering the new size, and a null collection leaves the
        // list empty.
        super.clear();
        if (c != null) {
            super.addAll(c);
        }
        fire(KvoListHelper.KvoListChangeType.KvoEventArg_Type_Reload, 0, size());
    }
}
