/*
 * Holds one implementation per service interface in a concurrent map, so any thread can register
 * or look up a service. A null class is ignored on both paths, and a null service removes the
 * class's entry.
 */
package com.yy.appbase.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Default service registry: a thread-safe map from service interface to implementation.
 */
public class ServiceManager implements IServiceManager {

    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(Class<T> clazz) {
        // A null key would make ConcurrentHashMap throw, so it is answered with null instead.
        if (clazz == null) {
            return null;
        }
        return (T) services.get(clazz);
    }

    @Override
    public <T> void setService(Class<T> clazz, T service) {
        if (clazz == null) {
            return;
        }
        // ConcurrentHashMap rejects null values, so registering null is treated as unregistering
        // the class.
        if (service == null) {
            services.remove(clazz);
        } else {
            services.put(clazz, service);
        }
    }
}
