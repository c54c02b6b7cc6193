/*
 * Keeps one process-wide registry reference behind static methods so callers need no instance.
 * Until setServiceManager is called, lookups go to an empty ServiceManager and return null, while
 * hadInit reports whether a real registry has been installed.
 */
package com.yy.appbase.service;

/**
 * Global access point to the app's service registry. The app start installs the registry with
 * setServiceManager; until then an empty registry answers every lookup with null.
 */
public final class ServiceManagerProxy {

    /**
     * Volatile so a registry installed on one thread is seen by lookups on any other thread.
     */
    private static volatile IServiceManager sServiceManager = new ServiceManager();
    private static volatile boolean sInstalled;

    private ServiceManagerProxy() {
    }

    public static void setServiceManager(IServiceManager serviceManager) {
        // Passing null falls back to a fresh empty registry and clears the installed flag, so
        // getService never hits a null manager.
        sServiceManager = serviceManager != null ? serviceManager : new ServiceManager();
        sInstalled = serviceManager != null;
    }

    /** Whether the app start has installed its registry. */
    public static boolean hadInit() {
        return sInstalled;
    }

    public static IServiceManager getServiceManager() {
        return sServiceManager;
    }

    /**
     * Returns the same registry as getServiceManager.
     */
    public static IServiceManager getInstance() {
        return sServiceManager;
    }

    public static <T> T getService(Class<T> clazz) {
        return sServiceManager.getService(clazz);
    }
}
