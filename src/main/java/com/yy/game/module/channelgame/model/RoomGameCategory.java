/*
 * Gson model of one server game category, read through getters when the list model builds
 * GameCategory objects.
 */
package com.yy.game.module.channelgame.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class RoomGameCategory {
    @SerializedName("catName")
    private String catName;

    @SerializedName("gameIds")
    private List<String> gameIds;

    /**
     * Boxed, so a missing field stays null and is passed on as null.
     */
    @SerializedName("isOutter")
    private Boolean isOutter;

    public String getCatName() {
        return catName;
    }

    public List<String> getGameIds() {
        return gameIds;
    }

    public Boolean getIsOutter() {
        return isOutter;
    }
}
