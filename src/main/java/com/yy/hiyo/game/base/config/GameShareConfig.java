/*
 * Parses the share config for GAME_SHARE_CONFIG with Gson into a throwaway instance and keeps only
 * its shareType list, in the order the JSON gives.
 */
package com.yy.hiyo.game.base.config;

import com.google.gson.Gson;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.config.AConfigData;

import java.util.ArrayList;
import java.util.List;

/**
 * Unify config GAME_SHARE_CONFIG: the share platforms offered in team invites, in display order.
 * JSON: {"shareType":["Whatsapp","Facebook"]}.
 */
public class GameShareConfig extends AConfigData {
    public List<String> shareType = new ArrayList<>();

    @Override
    public BssCode getBssCode() {
        return BssCode.GAME_SHARE_CONFIG;
    }

    @Override
    public void parseConfig(String config) {
        GameShareConfig parsed = null;
        try {
            parsed = config == null ? null : new Gson().fromJson(config, GameShareConfig.class);
        } catch (RuntimeException ignored) {
            parsed = null;
        }
        // Falls back to a new empty list on null text, a parse error or a missing key, so after a
        // parse shareType is empty rather than null.
        shareType = parsed != null && parsed.shareType != null ? parsed.shareType : new ArrayList<String>();
    }
}
