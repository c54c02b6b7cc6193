/*
 * Stand-in for the game SDK (com.yy.hago.gamesdk, not served): small working replacement, only the
 * members this module calls. The host's statistics reporter as the SDK uses it.
 */
package com.yy.hago.gamesdk.interfaces;

import java.util.Map;

public interface IStatic {

    void reportEvent(String uri, long time, String returnCode, Map<String, Object> ext);
}
