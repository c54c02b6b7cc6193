/*
 * Holds per-game socket types parsed from a JSON config and answers lookups by game id. A lookup
 * falls back to the "default" entry, and then to 0. parseConfig swaps in a whole new map through
 * the volatile field, so readers see either the old map or the new one, never a half-filled one.
 */
package com.yy.hiyo.game.base.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.appbase.unifyconfig.config.AConfigData;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-game socket type from the config service (2 = direct WebSocket). JSON: {"gid1":2,"default":1}.
 * The last parsed config is the one in force.
 */
public class GameWebSockectConfig extends AConfigData {
    public static final String DEFAULT_KEY = "default";

    private static volatile Map<String, Integer> sTypes = new HashMap<>();

    @Override
    public void parseConfig(String config) {
        // A null config, malformed JSON or a JSON null all leave parsed null. That installs an
        // empty map, so every later lookup answers 0 until a valid config arrives.
        Map<String, Integer> parsed = null;
        try {
            parsed = config == null ? null
                    : new Gson().<Map<String, Integer>>fromJson(config, new TypeToken<Map<String, Integer>>() {
                    }.getType());
        } catch (RuntimeException ignored) {
            parsed = null;
        }
        sTypes = parsed != null ? parsed : new HashMap<String, Integer>();
    }

    public static int getWebSockectType(String gid) {
        // Reads the volatile field once so both lookups use the same map even if parseConfig swaps
        // it meanwhile. Example with {"g1":2,"default":1}: g1 gives 2 and g9 gives 1; with no
        // default key, g9 gives 0.
        Map<String, Integer> types = sTypes;
        Integer type = gid != null ? types.get(gid) : null;
        if (type == null) {
            type = types.get(DEFAULT_KEY);
        }
        return type != null ? type : 0;
    }
}
