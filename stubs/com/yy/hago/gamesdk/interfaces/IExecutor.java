/*
 * Stand-in for the game SDK (com.yy.hago.gamesdk, not served): small working replacement, only the
 * members this module calls. The host's task executor as the SDK uses it.
 */
package com.yy.hago.gamesdk.interfaces;

public interface IExecutor {

    void postToMain(Runnable runnable);

    void remove(Runnable runnable);

    void post(Runnable runnable);

    void postDelayed(long time, Runnable runnable);
}
