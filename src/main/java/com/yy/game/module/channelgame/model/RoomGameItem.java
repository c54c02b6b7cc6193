/*
 * Gson model of one list element, pairing an optional entrance, optional game data and a red-dot
 * flag.
 */
package com.yy.game.module.channelgame.model;

import com.google.gson.annotations.SerializedName;
import com.yy.hiyo.game.base.GameDataBean;

public class RoomGameItem {
    @SerializedName("entranceVo")
    public RoomGameEntrance entrance;

    @SerializedName("gameVo")
    public GameDataBean gameData;

    @SerializedName("flag")
    public RedDotFlag dotFlag;

}
