/*
 * Base for a module that owns one data object and holds back work until it receives the app's
 * services. cacheTask runs a task at once or queues it. onCreate stores the services, sets isReady
 * and drains the queue. onDestroy clears the flag, so later tasks queue again, and then calls the
 * unbind hook.
 */
package com.yy.appbase.kvomodule;

import com.yy.appbase.service.IServiceManager;
import com.yy.framework.core.Environment;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a business data module: it owns an observable data object (mData) and becomes ready in
 * onCreate. Work requested before that is queued with cacheTask and run once ready.
 */
public abstract class BizModule<D> implements INotify {

    protected final D mData;
    protected volatile boolean isReady;
    private IServiceManager serviceManager;
    private Environment environment;
    /**
     * Its monitor also guards the isReady check in cacheTask, so a task cannot slip into the list
     * after it has been drained.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();

    public BizModule(D data) {
        this.mData = data;
    }

    public D getData() {
        return mData;
    }

    /**
     * Called once by {@link KvoModuleManager} when the app's services are available.
     */
    public void onCreate(IServiceManager serviceManager, Environment environment) {
        this.serviceManager = serviceManager;
        this.environment = environment;
        List<Runnable> tasks;
        // Because the flag and the snapshot change under one lock, a concurrent cacheTask either
        // lands in the snapshot or sees ready and runs its own task. Tasks run outside the lock,
        // in queued order, so they may call cacheTask themselves.
        synchronized (pendingTasks) {
            isReady = true;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public void onDestroy() {
        isReady = false;
        unbindDataWhenDestroy();
    }

    /**
     * Releases what the module bound to its data or to other services.
     */
    protected void unbindDataWhenDestroy() {
    }

    /**
     * Runs the task now when ready, otherwise once the module becomes ready.
     */
    protected void cacheTask(Runnable task) {
        if (task == null) {
            return;
        }
        synchronized (pendingTasks) {
            if (!isReady) {
                pendingTasks.add(task);
                return;
            }
        }
        // Runs on the caller's thread, outside the lock.
        task.run();
    }

    public IServiceManager getService() {
        return serviceManager;
    }

    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public void notify(Notification notification) {
    }
}
