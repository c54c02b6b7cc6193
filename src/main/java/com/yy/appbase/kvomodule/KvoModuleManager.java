/*
 * Static registry that maps an interface Class to its module instance and keeps the services
 * passed to init. A BizModule is created by whichever call comes second: init creates the modules
 * already registered, and registerModule creates a new one at once once init has run. The isReady
 * check keeps a module that is already ready from being created again. unregisterModule removes
 * and destroys a module, and the getters only read the map.
 */
package com.yy.appbase.kvomodule;

import com.yy.appbase.service.IServiceManager;
import com.yy.base.event.kvo.KvoSource;
import com.yy.framework.core.Environment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the data modules, looked up by their interface. Modules registered after
 * {@link #init} are created at once.
 */
public final class KvoModuleManager {

    /**
     * ConcurrentHashMap lets getModule and getModuleData read without the class lock that the
     * writers hold.
     */
    private static final Map<Class<?>, Object> sModules = new ConcurrentHashMap<>();
    private static volatile IServiceManager sServiceManager;
    private static volatile Environment sEnvironment;

    private KvoModuleManager() {
    }

    /**
     * Creates the registered modules with the app's services.
     */
    public static synchronized void init(IServiceManager serviceManager, Environment environment) {
        sServiceManager = serviceManager;
        sEnvironment = environment;
        for (Object module : sModules.values()) {
            if (module instanceof BizModule && !((BizModule<?>) module).isReady) {
                ((BizModule<?>) module).onCreate(serviceManager, environment);
            }
        }
    }

    public static synchronized <T> void registerModule(Class<T> clazz, T module) {
        if (clazz == null || module == null) {
            return;
        }
        sModules.put(clazz, module);
        // A non-null sServiceManager shows that init has already run.
        if (sServiceManager != null && module instanceof BizModule && !((BizModule<?>) module).isReady) {
            ((BizModule<?>) module).onCreate(sServiceManager, sEnvironment);
        }
    }

    public static synchronized void unregisterModule(Class<?> clazz) {
        Object module = sModules.remove(clazz);
        if (module instanceof BizModule) {
            ((BizModule<?>) module).onDestroy();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getModule(Class<T> clazz) {
        return clazz == null ? null : (T) sModules.get(clazz);
    }

    /**
     * The data object of the module registered under clazz (null when none or not a BizModule).
     */
    @SuppressWarnings("unchecked")
    public static <D extends KvoSource> D getModuleData(Class<?> clazz) {
        // Example: UserInfoModuleImpl's data is a Map, not a KvoSource, so this returns null for
        // that module.
        Object module = clazz == null ? null : sModules.get(clazz);
        if (module instanceof BizModule) {
            Object data = ((BizModule<?>) module).getData();
            if (data instanceof KvoSource) {
                return (D) data;
            }
        }
        return null;
    }
}
