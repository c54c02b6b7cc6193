package com.yy.appbase.service;

/**
 * Registry of the app's services, looked up by their interface.
 */
public interface IServiceManager {

    /**
     * Returns the service registered under the given interface, or null.
     */
    <T> T getService(Class<T> clazz);

    /**
     * Registers (or replaces, or with null removes) the service of the given interface.
     */
    <T> void setService(Class<T> clazz, T service);
}
