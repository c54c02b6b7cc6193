/*
 * Parses a JSON object that maps keys to string lists into TeamMatchMsgs wrappers. It returns a
 * key's messages and can fall back to the "default" entry. Each parse replaces the whole map.
 */
package com.yy.appbase.unifyconfig.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.appbase.unifyconfig.BssCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quick messages offered while a team is matching, per key (game or team), with a "default"
 * entry. JSON: {"default":["hi"],"g1":["go!","wait"]}.
 */
public class TeamGameMatchMsgsConfig extends AConfigData {
    public static final String DEFAULT_KEY = "default";

    private Map<String, TeamMatchMsgs> msgs = new HashMap<>();

    @Override
    public BssCode getBssCode() {
        return BssCode.TEAM_GAME_MATCH_MSGS;
    }

    @Override
    public void parseConfig(String config) {
        Map<String, List<String>> parsed = config == null ? null
                : new Gson().<Map<String, List<String>>>fromJson(config, new TypeToken<Map<String, List<String>>>() {
                }.getType());
        Map<String, TeamMatchMsgs> result = new HashMap<>();
        if (parsed != null) {
            for (Map.Entry<String, List<String>> entry : parsed.entrySet()) {
                result.put(entry.getKey(), new TeamMatchMsgs(entry.getValue()));
            }
        }
        msgs = result;
    }

    /**
     * The messages of the key; with useDefault the default entry when the key has none.
     */
    public TeamMatchMsgs getTeamMsgs(String key, boolean useDefault) {
        TeamMatchMsgs result = key == null ? null : msgs.get(key);
        // Falls back only when the key is null or missing. With {"default":["hi"],"g1":[]}, key g1
        // gets its own empty list; g2 gets ["hi"] when useDefault is true and null when it is
        // false.
        if (result == null && useDefault) {
            result = msgs.get(DEFAULT_KEY);
        }
        return result;
    }

    /**
     * The quick messages of one key.
     */
    public static class TeamMatchMsgs {
        private final List<String> msgs;

        public TeamMatchMsgs(List<String> msgs) {
            // Copies the parsed list and turns a JSON null value into an empty list, so getMsgs
            // never returns null.
            this.msgs = msgs == null ? new ArrayList<String>() : new ArrayList<>(msgs);
        }

        public List<String> getMsgs() {
            return msgs;
        }
    }
}
