/*
 * Finds a target's observer methods by reflection and caches the list per class. An observer
 * method carries KvoMethodAnnotation and takes KvoEventIntent as its only parameter; the search
 * runs from the target's class up to, but not including, Object. The binding calls pass the
 * annotation's property name and thread, with the target and method, to KvoSource.addBinding or
 * removeBinding. They do this either for one named method or for every method whose annotation's
 * sourceClass matches the given source.
 */
package com.yy.base.event.kvo;

import com.yy.base.logger.MLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds observer methods (annotated with {@link KvoMethodAnnotation}) of a target to the
 * properties of a {@link KvoSource}. Binding sends the current value at once as a sticky event.
 */
public final class Kvo {

    private static final String TAG = "Kvo";
    /**
     * Keyed by the target's runtime class, so every instance of a class reuses a single reflection
     * scan.
     */
    private static final Map<Class<?>, List<Method>> METHOD_CACHE = new ConcurrentHashMap<>();

    private Kvo() {
    }

    static List<Method> observerMethods(Class<?> cls) {
        List<Method> list = METHOD_CACHE.get(cls);
        if (list == null) {
            list = new ArrayList<>();
            // Subclass methods are listed first because the walk starts at cls, so findMethod
            // prefers a subclass method over a superclass method with the same name.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getAnnotation(KvoMethodAnnotation.class) != null
                            && m.getParameterTypes().length == 1
                            && m.getParameterTypes()[0] == KvoEventIntent.class) {
                        try {
                            // Allows private observer methods to be invoked; a failure here is
                            // ignored and shows up only when the method is called.
                            m.setAccessible(true);
                        } catch (RuntimeException ignore) {
                            // reported when called
                        }
                        list.add(m);
                    }
                }
            }
            METHOD_CACHE.put(cls, list);
        }
        return list;
    }

    private static Method findMethod(Object target, String methodName) {
        for (Method m : observerMethods(target.getClass())) {
            if (m.getName().equals(methodName)) {
                return m;
            }
        }
        return null;
    }

    /** Binds target's observer method methodName to source. */
    public static void addKvoBinding(KvoSource source, Object target, String methodName) {
        if (source == null || target == null || methodName == null) {
            return;
        }
        // Methods with the right name but without the annotation, or with other parameters, are
        // not in the list, so they are reported as missing.
        Method m = findMethod(target, methodName);
        if (m == null) {
            MLog.error(TAG, "%s has no observer method %s", target.getClass().getName(), methodName);
            return;
        }
        KvoMethodAnnotation a = m.getAnnotation(KvoMethodAnnotation.class);
        source.addBinding(a.name(), target, m, a.thread());
    }

    public static void removeKvoBinding(KvoSource source, Object target, String methodName) {
        if (source == null || target == null || methodName == null) {
            return;
        }
        Method m = findMethod(target, methodName);
        if (m != null) {
            source.removeBinding(m.getAnnotation(KvoMethodAnnotation.class).name(), target, m);
        }
    }

    /** Binds every observer method of target whose sourceClass matches source. */
    public static void autoBindingTo(KvoSource source, Object target) {
        if (source == null || target == null) {
            return;
        }
        for (Method m : observerMethods(target.getClass())) {
            KvoMethodAnnotation a = m.getAnnotation(KvoMethodAnnotation.class);
            // sourceClass decides which source a method belongs to, so one target can observe
            // several sources and bind to each with its own call.
            if (a.sourceClass().isInstance(source)) {
                source.addBinding(a.name(), target, m, a.thread());
            }
        }
    }

    public static void autoUnbindingFrom(KvoSource source, Object target) {
        if (source == null || target == null) {
            return;
        }
        for (Method m : observerMethods(target.getClass())) {
            // Removes exactly the set of bindings that autoBindingTo added for this source and
            // target.
            KvoMethodAnnotation a = m.getAnnotation(KvoMethodAnnotation.class);
            if (a.sourceClass().isInstance(source)) {
                source.removeBinding(a.name(), target, m);
            }
        }
    }
}
