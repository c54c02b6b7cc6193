package com.yy.game.module.jscallappmodule.gamegroup.module

import com.google.gson.annotations.SerializedName

/**
 * 游戏版本信息
 */
internal data class ColumnGameVersion(
    @SerializedName("game_id") val gameId:String ="",
    @SerializedName("game_version") val gameVersion:String ="",
)
