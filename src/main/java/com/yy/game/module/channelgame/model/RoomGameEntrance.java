/*
 * Gson model of a game entry point sent under entranceVo. Its fields are copied into GameInfo, or
 * into a GameDataBean for ktv and micup.
 */
package com.yy.game.module.channelgame.model;

import com.google.gson.annotations.SerializedName;

public final class RoomGameEntrance {
    @SerializedName("gid")
    public String gameId;

    @SerializedName("name")
    public String gameName;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("quickJoin")
    public boolean quickJoin;

    /**
     * 最小开始游戏人数
     */
    @SerializedName("minPlayerCount")
    public int minPlayerCount;

    /**
     * 玩法说明文本
     */
    @SerializedName("gameRule")
    public String gameRule;

    /**
     * 玩法说明背景图
     */
    @SerializedName("gameRuleBgUrl")
    public String gameRuleBgUrl;

    /**
     * 游戏准备页背景图
     */
    @SerializedName("gamePrepareBgUrl")
    public String gamePrepareBgUrl;

    @SerializedName("hide")
    public boolean hide;

    @SerializedName("moduleGray")
    public boolean moduleGray;

    /**
     * 房间游戏标签显示文案
     */
    @SerializedName("chanGameDesc")
    public String chanGameDesc;

    /**
     * The list model uses this as the main icon, while iconUrl feeds the IM icon.
     */
    @SerializedName("squareIconUrl")
    public String squareIconUrl;
}
