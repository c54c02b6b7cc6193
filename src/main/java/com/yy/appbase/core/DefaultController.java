/*
 * Extends the framework controller with access to the app's service registry and an empty destroy
 * hook that subclasses use to release resources.
 */
package com.yy.appbase.core;

import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.AbstractController;
import com.yy.framework.core.Environment;

/**
 * Base of the app's controllers: a framework controller with access to the app's services.
 */
public class DefaultController extends AbstractController {

    public DefaultController(Environment environment) {
        super(environment);
    }

    /**
     * A controller without an environment, for holders of static helpers.
     */
    public DefaultController() {
        // Passes a null Environment to the framework base class.
        this(null);
    }

    /**
     * The app's service registry.
     */
    public IServiceManager getServiceManager() {
        // Asks ServiceManagerProxy on every call, so it returns whatever registry is current at
        // that moment.
        return ServiceManagerProxy.getServiceManager();
    }

    /**
     * Releases what the controller holds; nothing by default.
     */
    public void destroy() {
    }
}
