/*
 * Stand-in for the game SDK (com.yy.hago.gamesdk, not served): small working replacement, only the
 * members this module calls. The host's logger as the SDK uses it.
 */
package com.yy.hago.gamesdk.interfaces;

public interface ILog {

    void v(String tag, String log);

    void d(String tag, String log);

    void i(String tag, String log);

    void e(String tag, String log);
}
