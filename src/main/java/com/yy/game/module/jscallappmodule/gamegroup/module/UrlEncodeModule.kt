/*
 * Keeps each game's current version and which URIs are marked for encoding at that version,
 * mirrored in SharedPreferences so they survive restarts. Stored data is loaded once in init.
 * updateGameVersion, setUriEncodeEnabled and isUriEncodeEnabled share the in-memory map and set
 * under the object's lock. A version change for a game drops all of that game's enabled entries,
 * so an entry counts only for the version last recorded.
 */
package com.yy.game.module.jscallappmodule.gamegroup.module

import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.SharedPreferencesUtils
import com.yy.base.utils.json.JsonParser

object UrlEncodeModule {


    /**
     * Version keys come from gameVersionKey and entry keys from codeInfoKey, plus an integer
     * "version" key that marks the stored layout.
     */
    private val sharedPrefs =
        SharedPreferencesUtils.getSharedPreferences(
            RuntimeContext.sApplicationContext,
            "GroupUrlEncode899"
        )

    private val gameVersions = mutableMapOf<String, String>()
    private val enabledCodeInfos = mutableSetOf<ColumnGameCodeInfo>()

    init {
        // Stored data whose version field is not 1 is cleared wholesale; the version field is then
        // written as 1 so later inits keep the stored data.
        if (sharedPrefs.getInt("version", 0) != 1) {
            sharedPrefs.edit().clear().putInt("version", 1).apply()
        }

        // Versions are loaded in a first pass because the second pass checks each entry against
        // them.
        val allMap = sharedPrefs.all
        for ((key, value) in allMap) {
            if (value !is String) {
                continue
            }
            if (key.contains("__gv__")) {
                // Strips the prefix that gameVersionKey adds, e.g. "__gv___g1" becomes game id
                // "g1".
                gameVersions[key.removePrefix("__gv___")] = value
            }
        }

        for ((key, value) in allMap) {
            if (value !is String) {
                continue
            }
            if (key.contains("__gci__")) {
                val info = JsonParser.parseJsonObject(value, ColumnGameCodeInfo::class.java)
                if (info != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(
                            "UrlEncodeModule",
                            "init enable uri encode gid:${info.gameId} gv:${info.gameVersion} uri:${info.uri}"
                        )
                    }

                    // An entry is kept only when it is enabled and recorded for the game's current
                    // version; otherwise its key is deleted from storage.
                    if (info.enable && info.gameVersion == gameVersions[info.gameId]) {
                        enabledCodeInfos.add(info)
                    } else {
                        sharedPrefs.edit().remove(key).apply()
                    }
                }
            }
        }

    }

    fun release() {
    }

    /**
     * 更新连接的版本
     */
    @WorkerThread
    @Synchronized
    fun updateGameVersion(gameId: String, version: String) {
        // An unchanged version leaves the game's entries in place.
        if (version == gameVersions[gameId]) {
            return
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("UrlEncodeModule", "updateGameVersion gameId:${gameId} version:${version}")
        }
        sharedPrefs.edit().apply {
            gameVersions[gameId] = version
            putString(gameVersionKey(gameId), version)

            // Every enabled entry of this game is dropped, and its key, built from the entry's old
            // version, is removed in the same edit.
            enabledCodeInfos.removeAll {
                if (it.gameId == gameId) {
                    remove(codeInfoKey(gameId, it.gameVersion, it.uri))
                    true
                } else {
                    false
                }
            }
        }.apply()
    }


    /**
     * 设置某个游戏的某个版本，是否开启连接编码
     */
    @WorkerThread
    @Synchronized
    fun setUriEncodeEnabled(gameId: String, version: String, uri: String, enable: Boolean) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                "UrlEncodeModule",
                "enable uri encode gid:${gameId} gv:${version} uri:${uri}"
            )
        }

        // Runs first so that a new version clears the game's old entries before this one is added.
        updateGameVersion(gameId, version)
        val gciKey = codeInfoKey(gameId, version, uri)
        val codeInfo = ColumnGameCodeInfo(gameId, version, uri, enable = true)
        if (enable) {
            enabledCodeInfos.add(codeInfo)

            sharedPrefs.edit().apply {
                putString(
                    gciKey,
                    JsonParser.toJson(ColumnGameCodeInfo(gameId, version, uri = uri, enable = enable))
                )
            }.apply()
        } else {
            enabledCodeInfos.remove(codeInfo)

            sharedPrefs.edit().apply {
                remove(gciKey)
            }.apply()
        }
    }


    /**
     * 获取某个游戏的某个版本，某个连接，是否需要编码
     *
     * @return 是否需要编码
     */
    @WorkerThread
    @Synchronized
    fun isUriEncodeEnabled(gameId: String, version: String, uri: String): Boolean {
        // A missing or different recorded version gives false, e.g. recorded "2" and query "1".
        if (gameVersions[gameId] != version) {
            return false
        }
        return enabledCodeInfos.contains(ColumnGameCodeInfo(gameId, version, uri, true))
    }


    private fun gameVersionKey(gameId: String): String {
        return "__gv___${gameId}"
    }

    private fun codeInfoKey(gameId: String, gameVersion: String, uri: String): String {
        // e.g. ("g1", "2", "/a") gives "__gci___g1_2_/a".
        return "__gci___${gameId}_${gameVersion}_${uri}"
    }
}
