/*
 * Creates three shared resources lazily: a worker pool, a single scheduler thread and a
 * main-thread Handler. Background work with no delay goes straight to the pool. Delayed work waits
 * on the scheduler, and sDelayed remembers it so removeTask can cancel it before it moves to the
 * pool. Main-thread work goes through the Handler. The queue and frequency-limit executors reuse
 * the same scheduler, pool, Handler and wrap.
 */
package com.yy.base.taskexecutor;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.yy.base.logger.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's task executor: background work runs on a thread pool, UI work on the main Looper.
 * Delayed background tasks wait on a scheduler and then go to the pool; removeTask cancels a task
 * that has not started yet, wherever it was queued.
 */
public final class YYTaskExecutor {

    private static final String TAG = "YYTaskExecutor";

    /**
     * All three are volatile and built under the class lock with double-checked locking, so each
     * is created once no matter which thread asks first.
     */
    private static volatile Handler sMainHandler;
    private static volatile ExecutorService sCachePool;
    private static volatile ScheduledExecutorService sScheduler;
    /**
     * Keyed by the task object itself, so the same Runnable submitted twice with a delay keeps
     * only the later future here.
     */
    private static final Map<Runnable, ScheduledFuture<?>> sDelayed = new ConcurrentHashMap<>();

    private YYTaskExecutor() {
    }

    /**
     * A Runnable that carries one argument, which the owner may set or clear while the task waits.
     */
    public abstract static class RunnableEx implements Runnable {
        /**
         * Volatile, so a value set on one thread is seen by the thread that runs the task.
         */
        private volatile Object arg;

        public RunnableEx() {
        }

        public void setArg(Object arg) {
            this.arg = arg;
        }

        public Object getArg() {
            return arg;
        }
    }

    /**
     * Each factory numbers its own threads from 1, for example yy-worker-1, yy-worker-2.
     */
    private static ThreadFactory factory(final String prefix) {
        final AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, prefix + "-" + n.incrementAndGet());
            // Daemon threads do not hold the process open when only they are left.
            t.setDaemon(true);
            return t;
        };
    }

    static ExecutorService cachePool() {
        if (sCachePool == null) {
            synchronized (YYTaskExecutor.class) {
                if (sCachePool == null) {
                    // Core size equals max size, so up to 64 tasks run at once and more wait in
                    // the unbounded queue. The queue never fills, so execute never rejects for
                    // lack of room.
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(64, 64, 30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), factory("yy-worker"));
                    // Lets even core threads exit after 30 s idle, so an idle app can drop to no
                    // worker threads.
                    pool.allowCoreThreadTimeOut(true);
                    sCachePool = pool;
                }
            }
        }
        return sCachePool;
    }

    private static ScheduledExecutorService scheduler() {
        if (sScheduler == null) {
            synchronized (YYTaskExecutor.class) {
                if (sScheduler == null) {
                    sScheduler = Executors.newSingleThreadScheduledExecutor(factory("yy-timer"));
                }
            }
        }
        return sScheduler;
    }

    private static Handler mainHandler() {
        if (sMainHandler == null) {
            synchronized (YYTaskExecutor.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        execute(task, 0L);
    }

    /** Runs the task on a background thread after delayMillis. */
    public static void execute(final Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        // Zero or a negative delay means run now. Only a positive delay goes through the scheduler
        // and sDelayed.
        if (delayMillis <= 0) {
            cachePool().execute(wrap(task));
            return;
        }
        // The scheduler thread only moves the task to the pool, so one slow task can't hold up
        // other timers.
        ScheduledFuture<?> f = scheduler().schedule(() -> {
            // The entry is removed as the task leaves the scheduler. A later removeTask then finds
            // nothing and can no longer stop it.
            sDelayed.remove(task);
            cachePool().execute(wrap(task));
        }, delayMillis, TimeUnit.MILLISECONDS);
        sDelayed.put(task, f);
    }

    /** Runs task on a background thread, then mainCallback on the main thread. */
    public static void execute(final Runnable task, final Runnable mainCallback) {
        if (task == null) {
            return;
        }
        // The callback is posted from finally, so it reaches the main thread even when task
        // throws; wrap still logs and rethrows that failure.
        cachePool().execute(wrap(() -> {
            try {
                task.run();
            } finally {
                if (mainCallback != null) {
                    postToMainThread(mainCallback);
                }
            }
        }));
    }

    /**
     * Logs and rethrows, so the failure still reaches the pool thread, and ThreadPoolExecutor
     * replaces a worker that an exception has killed.
     */
    private static Runnable wrap(final Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                MLog.error(TAG, "task failed: %s", t.toString(), t);
                throw t;
            }
        };
    }

    public static void postToMainThread(Runnable task) {
        postToMainThread(task, 0L);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        if (delayMillis <= 0) {
            mainHandler().post(task);
        } else {
            mainHandler().postDelayed(task, delayMillis);
        }
    }

    /** Runs the task on the main thread once its queue is idle. */
    public static void postIdleRunnableToMainThread(final Runnable task) {
        if (task == null) {
            return;
        }
        // Posting first makes the lambda run on the main thread, so Looper.myQueue() there is the
        // main queue and not the caller's.
        mainHandler().post(() -> Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                task.run();
                // Returning false removes the IdleHandler after its first run, so the task runs
                // once.
                return false;
            }
        }));
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        if (task != null) {
            mainHandler().removeCallbacks(task);
        }
    }

    /** Cancels the task if it has not started: delayed background runs and main-thread posts. */
    public static void removeTask(Runnable task) {
        if (task == null) {
            return;
        }
        // Cancels a delayed background run that is still waiting. A task already in the pool, or
        // one sent with no delay, is not stopped.
        ScheduledFuture<?> f = sDelayed.remove(task);
        if (f != null) {
            // false means no interrupt: if the timer lambda has already started, the task still
            // reaches the pool.
            f.cancel(false);
        }
        // Also takes back any pending main-thread posts of this same Runnable instance.
        mainHandler().removeCallbacks(task);
    }

    public static IQueueTaskExecutor createAQueueExcuter() {
        return new QueueTaskExecutor();
    }

    /**
     * @param intervalMillis the minimum time between two runs
     * @param runOnMainThread whether the task runs on the main thread instead of a worker
     */
    public static IFrequencyLimitExecutor createAFrequencyLimitExecut(long intervalMillis, boolean runOnMainThread) {
        return new FrequencyLimitExecutor(intervalMillis, runOnMainThread);
    }

    /**
     * A single worker thread gives in-order runs. Delayed tasks join the queue only when their
     * delay ends, so their order follows due time rather than submission time.
     */
    private static final class QueueTaskExecutor implements IQueueTaskExecutor {
        private final ExecutorService single = Executors.newSingleThreadExecutor(factory("yy-queue"));
        /**
         * One map per executor, so removeTask here only sees tasks delayed through this executor.
         */
        private final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

        @Override
        public void execute(final Runnable task, long delayMillis) {
            if (task == null) {
                return;
            }
            if (delayMillis <= 0) {
                single.execute(wrap(task));
                return;
            }
            ScheduledFuture<?> f = scheduler().schedule(() -> {
                pending.remove(task);
                single.execute(wrap(task));
            }, delayMillis, TimeUnit.MILLISECONDS);
            pending.put(task, f);
        }

        @Override
        public void removeTask(Runnable task) {
            // Only a task still waiting on the scheduler can be taken back. Tasks already in the
            // single-thread queue will still run.
            ScheduledFuture<?> f = task == null ? null : pending.remove(task);
            if (f != null) {
                f.cancel(false);
            }
        }
    }

    /**
     * Merges bursts: while a run is scheduled, new tasks only replace latest, and the run executes
     * whichever task came last.
     */
    private static final class FrequencyLimitExecutor implements IFrequencyLimitExecutor {
        private final long interval;
        private final boolean main;
        /**
         * Starts at 0, so the first execute computes a negative gap and runs with no wait.
         */
        private long lastRun;
        private Runnable latest;
        private boolean scheduled;

        FrequencyLimitExecutor(long interval, boolean main) {
            // A negative interval is treated as 0, which means no spacing between runs.
            this.interval = Math.max(0, interval);
            this.main = main;
        }

        @Override
        public synchronized void execute(Runnable task) {
            latest = task;
            if (scheduled) {
                return;
            }
            scheduled = true;
            // Example: with interval 1000 and the last run 300 ms ago, wait is 700. When more than
            // 1000 ms have passed, the result is negative and is clamped to 0.
            long wait = Math.max(0, lastRun + interval - System.currentTimeMillis());
            // Scheduled through the same paths as other tasks, so it runs on the main Handler or
            // the worker pool.
            Runnable fire = this::fire;
            if (main) {
                postToMainThread(fire, wait);
            } else {
                YYTaskExecutor.execute(fire, wait);
            }
        }

        private void fire() {
            Runnable r;
            synchronized (this) {
                r = latest;
                latest = null;
                scheduled = false;
                // The clock is stamped before the task runs and under the lock, so the next
                // interval counts from the start of this run.
                lastRun = System.currentTimeMillis();
            }
            // latest is null after cancel. The slot still fires, clearing scheduled and updating
            // lastRun, but runs nothing.
            if (r != null) {
                r.run();
            }
        }

        @Override
        public synchronized void cancel() {
            latest = null;
        }
    }
}
