/*
 * Holds a one-way finished flag; it is volatile, so finish on one thread is seen by isFinished on
 * another, and nothing resets it.
 */
package com.yy.appbase.growth;

/**
 * Base of a growth experiment: a named experiment that strategies run against. An experiment is
 * active until it is finished.
 */
public abstract class AbsExperiment {
    private volatile boolean finished;

    /**
     * Name used to identify the experiment (logs, server requests).
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }
}
