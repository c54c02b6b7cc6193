/*
 * Gson fills flag from the JSON key "flag"; when the key is missing, the field keeps its initial
 * -1.
 */
package com.yy.game.module.channelgame.model;

import com.google.gson.annotations.SerializedName;

/**
 * The red-dot flag of a game in a room's game list (-1 = none).
 */
public class RedDotFlag {
    @SerializedName("flag")
    private int flag = -1;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
