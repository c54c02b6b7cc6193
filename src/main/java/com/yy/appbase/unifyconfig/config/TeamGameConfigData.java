/*
 * Turns the team game configuration's JSON array into a list of per-game items with Gson and looks
 * items up by game id. parseConfig swaps in a whole new list, so a list reference obtained earlier
 * keeps the old items.
 */
package com.yy.appbase.unifyconfig.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yy.appbase.unifyconfig.BssCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Team game configuration: per game the guide, background and share settings. JSON: a list of
 * items, e.g. [{"gid":"g1","guideSwitch":true,"bgUrl":"..."}].
 */
public class TeamGameConfigData extends AConfigData {

    private List<GameConfigItem> items = new ArrayList<>();

    @Override
    public BssCode getBssCode() {
        return BssCode.TEAM_GAME_CONFIG;
    }

    @Override
    public void parseConfig(String config) {
        // Gson gives null for a null or empty text or a literal null, and all of these end as an
        // empty list. Malformed JSON throws before the assignment, which leaves items unchanged.
        List<GameConfigItem> parsed = config == null ? null
                : new Gson().<List<GameConfigItem>>fromJson(config, new TypeToken<List<GameConfigItem>>() {
                }.getType());
        items = parsed == null ? new ArrayList<GameConfigItem>() : parsed;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<GameConfigItem> getItems() {
        return items;
    }

    /** The item of the game, null when the game has none. */
    public GameConfigItem getGame(String gid) {
        if (gid == null) {
            return null;
        }
        // Linear scan: with duplicate gids the first item wins, and null entries in the JSON array
        // are skipped.
        for (GameConfigItem item : items) {
            if (item != null && gid.equals(item.gid)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The configuration of one game.
     */
    public static class GameConfigItem {
        @SerializedName("gid")
        public String gid;
        @SerializedName("guideSwitch")
        public boolean guideSwitch;
        @SerializedName("guideUrl")
        public String guideUrl;
        @SerializedName("bgUrl")
        public String bgUrl;
        @SerializedName("bgUrlLandscape")
        public String bgUrlLandscape;
        @SerializedName("bgUrlNinePatch")
        public boolean bgUrlNinePatch;
        /**
         * Gson builds items through the no-argument constructor, so this initializer runs and a
         * missing gameBackShow key keeps true; the other boolean fields default to false.
         */
        @SerializedName("gameBackShow")
        public boolean mGameBackShow = true;
        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("shareTitle")
        public String shareTitle;
        @SerializedName("shareSubtitle")
        public String shareSubtitle;
        @SerializedName("shareImageUrl")
        public String shareImageUrl;
        @SerializedName("shareContent")
        public String shareContent;

        public boolean getGuideSwitch() {
            return guideSwitch;
        }

        public String getGuideUrl() {
            return guideUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public String getBgUrlLandscape() {
            return bgUrlLandscape;
        }

        public boolean getBgUrlNinePatch() {
            return bgUrlNinePatch;
        }

        public boolean ismGameBackShow() {
            return mGameBackShow;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareSubtitle() {
            return shareSubtitle;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public String getShareContent() {
            return shareContent;
        }
    }
}
