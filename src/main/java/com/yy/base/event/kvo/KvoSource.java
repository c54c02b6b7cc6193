/*
 * Keeps, for each source instance, a map from property name to a list of weakly held observer
 * bindings, and resolves property names to reflective fields through a cache shared by all
 * instances of a class. setValue reads, compares and writes the field under the instance lock,
 * then notifies after releasing it. addBinding registers an observer and at once delivers a sticky
 * event with the current value; removeBinding drops it. Every notification goes through deliver,
 * which picks the calling, main or worker thread from the binding, and then through invoke, which
 * rethrows the observer's own exception.
 */
package com.yy.base.event.kvo;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An object whose properties can be observed. A property is a field, named by its
 * {@link KvoFieldAnnotation} (or the field name). {@link #setValue(String, Object)} writes the field
 * and, when the value really changed, calls every observer method bound to that property (see
 * {@link Kvo}).
 */
public class KvoSource {

    private static final String TAG = "Kvo";
    /**
     * Property name to field for each concrete class; findField fills it on the first lookup and
     * never clears it, so fields and annotations are scanned once per class.
     */
    private static final Map<Class<?>, Map<String, Field>> FIELD_CACHE = new ConcurrentHashMap<>();

    // Observers are not data: transient keeps them out of JSON (Gson) of the subclasses.
    private final transient Map<String, List<Binding>> bindings = new ConcurrentHashMap<>();

    /**
     * One observer registration: the observer object is held weakly so a binding alone does not
     * keep it alive, and a cleared reference is pruned on the next notify or removeBinding.
     */
    static final class Binding {
        final WeakReference<Object> target;
        final Method method;
        final int thread;

        Binding(Object target, Method method, int thread) {
            this.target = new WeakReference<>(target);
            this.method = method;
            this.thread = thread;
        }

        /**
         * Compares the target by identity and the method by equals, so two equal but distinct
         * observer objects get separate bindings.
         */
        boolean matches(Object t, Method m) {
            return target.get() == t && method.equals(m);
        }
    }

    /**
     * Sets the property and notifies its observers when the new value differs from the old one.
     *
     * @return whether the value changed
     */
    public boolean setValue(String name, Object value) {
        // Goes through the per-class cache, so the name is the annotation name when the field has
        // one, otherwise the Java field name.
        Field f = findField(getClass(), name);
        if (f == null) {
            MLog.error(TAG, "%s has no property %s", getClass().getName(), name);
            return false;
        }
        Object old;
        // The read, compare and write happen as one step against other setValue calls on this
        // instance; observers run after the lock is released, so they can call setValue themselves
        // without nesting under it.
        synchronized (this) {
            try {
                old = f.get(this);
                if (!changed(old, value)) {
                    return false;
                }
                // A value of the wrong type for the field, or null for a primitive field, throws
                // IllegalArgumentException here and is logged as a failed set with no event.
                f.set(this, value);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                MLog.error(TAG, "set %s.%s failed: %s", getClass().getName(), name, e.toString());
                return false;
            }
        }
        // old is the value read under the lock, so observers see the pair this call actually
        // swapped.
        notifyKvoEvent(name, old, value, null);
        return true;
    }

    /**
     * Same instance, or equal non-collection values, count as unchanged; a different collection
     * instance is a change even when its content is equal.
     */
    private static boolean changed(Object old, Object value) {
        // Identity comes first: the same object, including the same collection mutated in place,
        // never counts as a change; notifyKvoEvent(name) covers that case.
        if (old == value) {
            return false;
        }
        // Only the old value's type is tested: replacing a collection with a different instance
        // always counts, e.g. list [1] replaced by another list [1] notifies; when old is null the
        // equals check below decides.
        if (old instanceof java.util.Collection || old instanceof Map) {
            return true;
        }
        // Equal values count as unchanged, e.g. replacing Integer 5 with another Integer 5 fires
        // nothing.
        return !Objects.equals(old, value);
    }

    /** The current value of the property. */
    public Object getValue(String name) {
        Field f = findField(getClass(), name);
        if (f == null) {
            return null;
        }
        try {
            // A primitive field comes back boxed; an unknown name or an inaccessible field gives
            // null, which callers cannot tell from a stored null.
            return f.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** Tells the property's observers that it changed (e.g. after changing its content in place). */
    public void notifyKvoEvent(String name) {
        Object v = getValue(name);
        // Old and new are the same current value, so observers comparing them see no difference
        // and need to re-read the content.
        notifyKvoEvent(name, v, v, null);
    }

    /** Notifies the property's observers of a change; extras travel with the event. */
    public void notifyKvoEvent(String name, Object oldValue, Object newValue, Map<String, Object> extras) {
        // With no bindings for the name, no intent is built at all.
        List<Binding> list = bindings.get(name);
        if (list == null || list.isEmpty()) {
            return;
        }
        // One intent object goes to every observer in binding order; false marks it as a live
        // change, unlike the sticky event from addBinding.
        KvoEventIntent intent = new KvoEventIntent(this, name, oldValue, newValue, false, extras);
        // The list is a CopyOnWriteArrayList, so this loop walks a snapshot: removing cleared
        // bindings mid-loop is allowed, and bindings added during delivery are not reached in this
        // pass.
        for (Binding b : list) {
            Object t = b.target.get();
            if (t == null) {
                list.remove(b);
                continue;
            }
            deliver(b, t, intent);
        }
    }

    void addBinding(String name, Object target, Method method, int thread) {
        // Check, lock, check again: when a list already exists no lock is taken, and two threads
        // adding the first observer for a name end up sharing one list.
        List<Binding> list = bindings.get(name);
        if (list == null) {
            synchronized (bindings) {
                list = bindings.get(name);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    bindings.put(name, list);
                }
            }
        }
        // Binding the same target and method a second time returns here, so the callbacks are not
        // duplicated and the sticky event is not sent again.
        for (Binding b : list) {
            if (b.matches(target, method)) {
                return;
            }
        }
        // The binding is added before the sticky delivery, so a change made from inside that
        // sticky callback also reaches this observer.
        Binding binding = new Binding(target, method, thread);
        list.add(binding);
        // Sticky event: the observer gets the current value right away.
        deliver(binding, target, new KvoEventIntent(this, name, null, getValue(name), true, null));
    }

    void removeBinding(String name, Object target, Method method) {
        List<Binding> list = bindings.get(name);
        if (list == null) {
            return;
        }
        for (Binding b : list) {
            Object t = b.target.get();
            // Also prunes bindings whose observers were collected, while the scan is under way.
            if (t == null || b.matches(target, method)) {
                list.remove(b);
            }
        }
    }

    /**
     * The lambda captures the strongly held target, so the observer stays reachable until a posted
     * call has run.
     */
    private static void deliver(final Binding b, final Object target, final KvoEventIntent intent) {
        Runnable call = () -> invoke(b.method, target, intent);
        switch (b.thread) {
            case KvoMethodAnnotation.THREAD_MAIN:
                // On the main thread the call runs inline, before setValue returns; from any other
                // thread it is posted and runs later.
                if (YYTaskExecutor.isMainThread()) {
                    call.run();
                } else {
                    YYTaskExecutor.postToMainThread(call);
                }
                break;
            case KvoMethodAnnotation.THREAD_WORK:
                // Handed to the executor every time, even when the change was made on a worker
                // thread.
                YYTaskExecutor.execute(call);
                break;
            // THREAD_CURRENT and any unknown value run inline on the notifying thread.
            default:
                call.run();
                break;
        }
    }

    private static void invoke(Method m, Object target, KvoEventIntent intent) {
        try {
            m.invoke(target, intent);
        } catch (IllegalAccessException e) {
            MLog.error(TAG, "observer %s not accessible", m);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the observer's own RuntimeException or Error
            // reaches whoever ran the call, e.g. out of setValue for inline delivery; a checked
            // cause is wrapped in RuntimeException, and with no cause the wrapper itself is.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    static Field findField(Class<?> cls, String name) {
        Map<String, Field> fields = FIELD_CACHE.get(cls);
        if (fields == null) {
            fields = new ConcurrentHashMap<>();
            // Walks from the concrete class up through its superclasses, stopping before KvoSource
            // and Object, so the bindings map and other base fields never become properties.
            for (Class<?> c = cls; c != null && c != KvoSource.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    KvoFieldAnnotation a = f.getAnnotation(KvoFieldAnnotation.class);
                    String key = a != null ? a.name() : f.getName();
                    // An unannotated field takes its key only when it is still free, while an
                    // annotated field always takes it; since subclasses are scanned first, an
                    // unannotated subclass field count loses to a superclass field annotated with
                    // name count.
                    if (!fields.containsKey(key) || a != null) {
                        try {
                            // Needed so private and protected fields can be read and written
                            // through reflection.
                            f.setAccessible(true);
                        } catch (RuntimeException ignore) {
                            // keep the field; access will fail later and be logged
                        }
                        fields.put(key, f);
                    }
                }
            }
            // The map is published only after the scan completes, so readers never see a
            // half-filled map; if two threads miss at once, both scan and the later put wins.
            FIELD_CACHE.put(cls, fields);
        }
        return fields.get(name);
    }
}
