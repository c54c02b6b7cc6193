/*
 * Gson-serialised record of one game's downloaded package, holding its version, md5 and size
 * together with play statistics and deletion flags. updateFrom copies version and md5 from a
 * BasicGameInfo and reports whether either one changed. markDeleted flags the record and clears
 * its package fields, which makes isComplete false.
 */
package com.yy.game.download.version

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.yy.hiyo.game.base.bean.BasicGameInfo

/**
 * 游戏版本信息
 */
class GameVersionInfo {
    @SerializedName("gameId")
    var gameId: String = ""

    @SerializedName("version")
    var version: String = ""

    @SerializedName("md5")
    var md5: String = ""

    @SerializedName("isGrayGame")
    var isGrayGame = false

    @SerializedName("lastPlay")
    var lastPlay: Long = 0

    @SerializedName("downloadTime")
    var downloadTime: Long = 0

    @SerializedName("size")
    var size: Long = 0

    @SerializedName("count")
    var count = 0

    @SerializedName("canAutoDownload")
    var isCanAutoDownload = true

    @SerializedName("preDelete")
    var preDelete = 0

    @SerializedName("hadDelete")
    var isHadDelete = false

    val nullableGameId: String?
        get() = gameId

    /**
     * gameId, play time, count and download time are kept; only the package fields are cleared.
     */
    fun markDeleted() {
        isHadDelete = true
        version = ""
        md5 = ""
        size = 0
    }

    /**
     * All three are needed: a record with a version and md5 but size 0 is incomplete.
     */
    val isComplete: Boolean
        get() = !TextUtils.isEmpty(version) && !TextUtils.isEmpty(md5) && size > 0

    /**
     * Returns true when either md5 or version differed. size is not touched, so after a version
     * change it still holds the old package size.
     */
    fun updateFrom(info: BasicGameInfo): Boolean {
        var result = false
        if (!TextUtils.equals(info.modulerMd5, md5)) {
            md5 = info.modulerMd5
            result = true
        }
        if (info.modulerVer != version) {
            version = info.modulerVer
            result = true
        }
        return result
    }

    override fun toString(): String {
        return "GameVersionInfo(gameId=$gameId, version=$version, md5=$md5, " +
                "preDelete=$preDelete" +
                "lastPlay=$lastPlay, " +
                "size=$size, count=$count, canAutoDownload=$isCanAutoDownload, " +
                "hadDelete=$isHadDelete)"
    }


}
