package com.yy.base.taskexecutor;

import java.util.concurrent.ExecutorService;

/**
 * Access to the shared thread pools behind YYTaskExecutor.
 */
public final class NewYYTaskExecutor {

    private NewYYTaskExecutor() {
    }

    /** The cached pool (threads created on demand, reused while idle). */
    public static ExecutorService getCachePool() {
        return YYTaskExecutor.cachePool();
    }
}
