/*
 * getCachePool wraps the shared cached pool in a private executor of its own. The wrapper counts
 * the tasks it has handed over. shutdown only flips its own flag, and awaitTermination waits until
 * that count drops to zero, so one user can shut down and wait without touching the shared pool.
 */
package com.yy.base.taskexecutor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Access to the shared thread pools behind YYTaskExecutor.
 */
public final class NewYYTaskExecutor {

    private NewYYTaskExecutor() {
    }

    /**
     * The cached pool (threads created on demand, reused while idle), as a view of its own: shutting
     * the view down (as an OkHttp dispatcher does when its client is torn down) stops only the
     * view's tasks, never the shared pool.
     */
    public static ExecutorService getCachePool() {
        // A new view each call, so each caller's shutdown affects only the tasks sent through its
        // own view.
        return new PoolView(YYTaskExecutor.cachePool());
    }

    private static final class PoolView extends AbstractExecutorService {
        /**
         * shutdown and running are guarded by this object's monitor. Every read and write below is
         * inside synchronized.
         */
        private final ExecutorService pool;
        private boolean shutdown;
        private int running;

        PoolView(ExecutorService pool) {
            this.pool = pool;
        }

        @Override
        public void execute(final Runnable command) {
            // The check and the count happen under one lock, so a task is either rejected or
            // counted; once shutdown is set, none can slip in uncounted.
            synchronized (this) {
                if (shutdown) {
                    throw new RejectedExecutionException("executor shut down");
                }
                running++;
            }
            pool.execute(() -> {
                try {
                    command.run();
                } finally {
                    // The count drops in finally, so a task that throws still counts as done.
                    // notifyAll wakes any thread blocked in awaitTermination.
                    synchronized (PoolView.this) {
                        running--;
                        PoolView.this.notifyAll();
                    }
                }
            });
        }

        @Override
        public synchronized void shutdown() {
            shutdown = true;
        }

        @Override
        public List<Runnable> shutdownNow() {
            shutdown();
            // Empty, because tasks already passed to the shared pool can't be pulled back out of
            // it. Running tasks are not interrupted.
            return Collections.emptyList();
        }

        @Override
        public synchronized boolean isShutdown() {
            return shutdown;
        }

        @Override
        public synchronized boolean isTerminated() {
            // Example: after shutdown with 2 tasks running this is false. It turns true when the
            // second finishes.
            return shutdown && running == 0;
        }

        @Override
        public synchronized boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            // The deadline is fixed once, so each wake-up, spurious or not, waits only for the
            // time that is left.
            long end = System.nanoTime() + unit.toNanos(timeout);
            while (!isTerminated()) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    return false;
                }
                // timedWait releases this monitor while waiting, which lets finishing tasks take
                // it to decrement running and notify.
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
            return true;
        }
    }
}
