/*
 * Reads the emoji list for the GAME_EMOJIS code by parsing the config as a JSON array with Gson.
 * When the text is null, fails to parse or parses to null, it keeps an empty list instead.
 */
package com.yy.hiyo.game.base.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.hiyo.game.kvomodule.GameEmoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Unify config GAME_EMOJIS: the emojis offered in games. JSON: [{"id":"1","url":"...","name":"..."}].
 */
public class GameEmojiConfig extends AConfigData {
    private List<GameEmoji> emojis = new ArrayList<>();

    @Override
    public BssCode getBssCode() {
        return BssCode.GAME_EMOJIS;
    }

    @Override
    public void parseConfig(String config) {
        List<GameEmoji> parsed = null;
        try {
            // The TypeToken carries the generic element type, which erasure would otherwise lose,
            // so Gson builds GameEmoji elements instead of generic maps.
            parsed = config == null ? null
                    : new Gson().<List<GameEmoji>>fromJson(config, new TypeToken<List<GameEmoji>>() {
                    }.getType());
        } catch (RuntimeException ignored) {
            parsed = null;
        }
        emojis = parsed != null ? parsed : new ArrayList<GameEmoji>();
    }

    /**
     * Never null after construction or after any parse, so callers can iterate the result
     * directly.
     */
    public List<GameEmoji> getEmojis() {
        return emojis;
    }
}
