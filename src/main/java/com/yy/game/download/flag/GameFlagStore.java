/*
 * Stores game-related flags in the private SharedPreferences file "gamesp", which is opened lazily
 * on first access. The MD5 and version reads migrate their value from SettingFlags the first time
 * a key is missing from the preferences, so later reads come from the preferences only. Generic
 * string flags and a boolean gray-game flag are read and written with empty-string or false
 * defaults.
 */
package com.yy.game.download.flag;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.SharedPreferencesUtils;

/**
 * description: a util to save flags related to game files
 */
@Deprecated
public class GameFlagStore {

    /**
     * Set only inside getPrefs, which guards creation with a double-checked lock on the class.
     */
    private static SharedPreferences prefs;

    public static String getMd5Flag(String gid) {

        //兼容历史数据，当SP中没有Key的时候，先从SettingFlag中查一下，如果有，就写到SharedPreference中，然后从SharedPreference中返回
        String key = "game_flag_md5_" + gid;
        // The migration runs only when the preferences lack the key but SettingFlags has it: the
        // value is moved across, the old key is removed, and that value is returned.
        if (!getPrefs().contains(key) && SettingFlags.containKey(key)) {
            String md5FromSettingFlag = SettingFlags.getStringValue(key, "");
            SettingFlags.removeKey(key);
            // apply writes asynchronously, so the migrated value is returned directly rather than
            // read back.
            getPrefs().edit().putString(key, md5FromSettingFlag).apply();
            return md5FromSettingFlag;
        } else {
            // When the key is in neither store this yields "".
            return getPrefs().getString("game_flag_md5_" + gid, "");
        }

    }

    public static String getVersionFlag(String gid) {
        //兼容历史数据，当SP中没有Key的时候，先从SettingFlag中查一下，如果有，就写到SharedPreference中，然后从SharedPreference中返回
        String key = "game_flag_version_" + gid;
        if (!getPrefs().contains(key) && SettingFlags.containKey(key)) {
            String versionFromSettingFlag = SettingFlags.getStringValue(key, "");
            SettingFlags.removeKey(key);
            getPrefs().edit().putString(key, versionFromSettingFlag).apply();
            return versionFromSettingFlag;
        } else {
            return getPrefs().getString(key, "");
        }
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (GameFlagStore.class) {
                if (prefs == null) {
                    prefs = SharedPreferencesUtils.INSTANCE.getSharedPreferences(RuntimeContext.sApplicationContext, "gamesp", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    /**
     * The default is false when no flag was ever stored for the gid.
     */
    public static boolean isGrayGame(String gid) {
        return getPrefs().getBoolean("is_gray_" + gid, false);
    }

    public static String getFlagValue(String flagKey) {
        return getPrefs().getString(flagKey, "");
    }

    public static void putFlagValue(String flagKey, String flagValue) {
        getPrefs().edit().putString(flagKey, flagValue).apply();
    }
}
