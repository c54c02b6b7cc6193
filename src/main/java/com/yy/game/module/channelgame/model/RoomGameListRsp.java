/*
 * Gson model of the game-list reply body, holding its version, main and popup item lists, room
 * categories and radio flag.
 */
package com.yy.game.module.channelgame.model;

import com.google.gson.annotations.SerializedName;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.FP;

import java.util.List;

@DontProguardClass
public class RoomGameListRsp {
    @SerializedName("version")
    public String version;

    @SerializedName("list")
    public List<RoomGameItem> list;

    @SerializedName("popuplist")
    public List<RoomGameItem> popupList;

    @SerializedName("roomCatGames")
    public List<RoomGameCategory> roomCatGames;

    /**
     * Boxed, so a missing field is null; every reader, toString included, treats null as false.
     */
    @SerializedName("isradio")
    public Boolean isradio;

    @Override
    public String toString() {
        return "RoomGameListRsp{" +
                "version='" + version + '\'' +
                "list.size='" + FP.size(list) + '\'' +
                "popupList.size='" + FP.size(popupList) + '\'' +
                "isradio='" + (isradio != null && isradio) + '\'' +
                '}';
    }
}
