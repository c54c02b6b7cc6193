/*
 * Parses the common game config with Gson into a temporary instance and copies its
 * separateThreadGames list into this one. It then publishes this instance in a static volatile
 * field, which the static check reads. A null, malformed or list-less config leaves an empty list,
 * so every game then reads as not separate-threaded.
 */
package com.yy.hiyo.game.base.config;

import com.google.gson.Gson;
import com.yy.appbase.unifyconfig.config.AConfigData;

import java.util.ArrayList;
import java.util.List;

/**
 * Common game switches from the config service. JSON: {"separateThreadGames":["gid1","gid2"]}.
 * The last parsed config is the one in force.
 */
public class GameCommonConfig extends AConfigData {
    private static volatile GameCommonConfig sCurrent;

    private List<String> separateThreadGames = new ArrayList<>();

    @Override
    public void parseConfig(String config) {
        GameCommonConfig parsed = null;
        try {
            parsed = config == null ? null : new Gson().fromJson(config, GameCommonConfig.class);
        } catch (RuntimeException ignored) {
            parsed = null;
        }
        separateThreadGames = parsed != null && parsed.separateThreadGames != null
                ? parsed.separateThreadGames : new ArrayList<String>();
        // Assigned after the list, so any thread that reads sCurrent through the volatile field
        // also sees the new list.
        sCurrent = this;
    }

    /** Whether the game engine of gid runs on its own thread. */
    public static boolean getSeparatethreadOpen(String gid) {
        GameCommonConfig config = sCurrent;
        // False when no config has been parsed yet, for a null gid, or when the id is not in the
        // list; the match uses exact String equality.
        return config != null && gid != null && config.separateThreadGames.contains(gid);
    }
}
