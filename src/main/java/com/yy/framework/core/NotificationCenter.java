/*
 * Keeps a process-wide table from notification id to observer list, cleared when a new Environment
 * is built. Registration works as in MsgDispatcher: a list is created under a lock the first time
 * an id is used, duplicates are ignored, and copy-on-write lists let observers unregister during
 * delivery. Unlike message sending, notify posts the same Notification instance, not a copy, so a
 * sender that changes extObj afterwards changes what late observers see.
 */
package com.yy.framework.core;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers notifications to the observers registered for their id, in registration order, on the
 * main thread: directly when notify is called there, posted otherwise.
 */
public class NotificationCenter {

    private static final String TAG = "NotificationCenter";
    private static final NotificationCenter GLOBAL = new NotificationCenter();

    private final Map<Integer, List<INotify>> observers = new ConcurrentHashMap<>();

    public static NotificationCenter getGlobalInstance() {
        return GLOBAL;
    }

    public void register(int id, INotify observer) {
        if (observer == null) {
            return;
        }
        List<INotify> list = observers.get(id);
        if (list == null) {
            synchronized (observers) {
                list = observers.get(id);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    observers.put(id, list);
                }
            }
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void unregister(int id, INotify observer) {
        List<INotify> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Walks every id's list, so an observer leaves all ids in one call; the ids keep their lists
     * even when they become empty.
     */
    public void unregisterAll(INotify observer) {
        for (List<INotify> list : observers.values()) {
            list.remove(observer);
        }
    }

    /** Drops every observer: a new app environment starts without those of an earlier one. */
    public void clear() {
        observers.clear();
    }

    public boolean hasObserver(int id) {
        List<INotify> list = observers.get(id);
        return list != null && !list.isEmpty();
    }

    public void notify(final Notification notification) {
        if (notification == null) {
            return;
        }
        if (YYTaskExecutor.isMainThread()) {
            dispatch(notification);
        } else {
            // A posted notification arrives after this returns, so a caller on a background thread
            // cannot rely on observers having already run.
            YYTaskExecutor.postToMainThread(() -> dispatch(notification));
        }
    }

    /** Delivers on the calling thread, whatever it is. */
    public void notifyInCurrentThread(Notification notification) {
        if (notification != null) {
            dispatch(notification);
        }
    }

    private void dispatch(Notification notification) {
        List<INotify> list = observers.get(notification.id);
        if (list == null || list.isEmpty()) {
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "no observer for %d", notification.id);
            }
            return;
        }
        // Observers run one after another on one thread, and an exception thrown by one stops
        // delivery to the rest.
        for (INotify o : list) {
            o.notify(notification);
        }
    }
}
