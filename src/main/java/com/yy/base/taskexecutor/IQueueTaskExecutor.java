/*
 * removeTask takes back a delayed task that has not yet entered the queue. A zero delay queues the
 * task at once.
 */
package com.yy.base.taskexecutor;

/**
 * Runs its tasks one after another, in submission order, on a background thread.
 */
public interface IQueueTaskExecutor {

    void execute(Runnable task, long delayMillis);

    default void execute(Runnable task) {
        execute(task, 0L);
    }

    void removeTask(Runnable task);
}
