/*
 * Process-wide registry that maps each BssCode to its current parsed configuration and keeps a
 * listener list per key. updateConfig parses JSON into a data object supplied by the caller and
 * hands it to setConfigData. setConfigData stores or removes the data, then notifies the key's
 * listeners: inline when already on the main thread, otherwise posted to it.
 */
package com.yy.appbase.unifyconfig;

import android.os.Handler;
import android.os.Looper;

import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.base.logger.MLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the configurations delivered by the server, by key, and tells the listeners of a key when
 * its configuration changes (on the main thread).
 */
public final class UnifyConfig {
    private static final String TAG = "UnifyConfig";
    public static final UnifyConfig INSTANCE = new UnifyConfig();

    /**
     * Concurrent maps, because reads, registrations and updates can come from different threads;
     * they also reject null keys, which is why each method checks for null first.
     */
    private final Map<BssCode, AConfigData> configs = new ConcurrentHashMap<>();
    private final Map<BssCode, List<IConfigListener<?>>> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UnifyConfig() {
    }

    public AConfigData getConfigData(BssCode code) {
        return code == null ? null : configs.get(code);
    }

    /**
     * Synchronized so that two first registrations for one key can't each create a list and lose
     * one of them; a listener that is already present is not added twice.
     */
    public synchronized void registerListener(BssCode code, IConfigListener<?> listener) {
        if (code == null || listener == null) {
            return;
        }
        List<IConfigListener<?>> list = listeners.get(code);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(code, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterListener(BssCode code, IConfigListener<?> listener) {
        List<IConfigListener<?>> list = code == null ? null : listeners.get(code);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Parses a configuration's JSON text into the given (empty) data object and installs it.
     */
    public void updateConfig(BssCode code, AConfigData data, String json) {
        if (code == null || data == null) {
            return;
        }
        try {
            data.parseConfig(json);
        } catch (Exception e) {
            MLog.error(TAG, "parse config %s failed: %s", code, String.valueOf(e));
            return;
        }
        setConfigData(code, data);
    }

    /**
     * Installs a configuration and notifies the key's listeners.
     */
    public void setConfigData(final BssCode code, final AConfigData data) {
        if (code == null) {
            return;
        }
        // Null data removes the key, and listeners are still notified, receiving null.
        if (data == null) {
            configs.remove(code);
        } else {
            configs.put(code, data);
        }
        final List<IConfigListener<?>> list = listeners.get(code);
        if (list == null || list.isEmpty()) {
            return;
        }
        Runnable notifyTask = new Runnable() {
            @Override
            public void run() {
                // The list is copy-on-write, so listeners may register or unregister during this
                // loop; a posted task iterates the list as it is when the task runs, not as it was
                // when posted.
                for (IConfigListener<?> listener : list) {
                    listener.onUpdateConfig(data);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyTask.run();
        } else {
            mainHandler.post(notifyTask);
        }
    }
}
