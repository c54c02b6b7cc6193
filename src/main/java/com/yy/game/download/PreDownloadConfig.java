/*
 * Reads and writes the persisted switch for pre-downloading game packages.
 */
package com.yy.game.download;

import com.yy.base.utils.SettingFlags;

/**
 * Whether game packages may be pre-downloaded (fetched before they are needed, to
 * lua/pre_download/) and taken from there when the game is opened. On by default; the setting
 * "key_game_pre_download_enable" switches it.
 */
public final class PreDownloadConfig {
    public static final String KEY_ENABLE = "key_game_pre_download_enable";

    private PreDownloadConfig() {
    }

    public static boolean isEnabled() {
        // An unset flag reads as true.
        return SettingFlags.getBoolean(KEY_ENABLE, true);
    }

    public static void setEnabled(boolean enabled) {
        // The value persists, and the next isEnabled call reads it.
        SettingFlags.setBoolean(KEY_ENABLE, enabled);
    }
}
