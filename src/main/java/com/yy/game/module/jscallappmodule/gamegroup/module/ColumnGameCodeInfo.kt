package com.yy.game.module.jscallappmodule.gamegroup.module

import com.google.gson.annotations.SerializedName

/**
 * A uri of a game version for which the game asked that url parameters be UTF-8 encoded.
 */
internal data class ColumnGameCodeInfo(
    @SerializedName("game_id") val gameId: String = "",
    @SerializedName("game_version") val gameVersion: String = "",
    @SerializedName("uri") val uri: String = "",
    @SerializedName("enable") val enable: Boolean = false,
)
