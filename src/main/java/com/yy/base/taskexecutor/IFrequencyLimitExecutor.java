/*
 * Callers hand execute tasks as often as they like. cancel drops the task that is waiting, so it
 * never runs.
 */
package com.yy.base.taskexecutor;

/**
 * Runs a task at most once per interval: submissions that arrive while a run is already scheduled
 * are merged into that run.
 */
public interface IFrequencyLimitExecutor {

    void execute(Runnable task);

    void cancel();
}
