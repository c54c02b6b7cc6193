package com.yy.hiyo.channel.base;

/**
 * Parameters for entering a channel room: the channel id, the entry source and whether leaving
 * the room goes back to the channel list.
 */
public class EnterParam {
    public String channelId;
    public int entry;
    public boolean backToList;
    public String pwdToken = "";
    public String joinMemberFrom = "";

    private EnterParam(String channelId, int entry) {
        this.channelId = channelId == null ? "" : channelId;
        this.entry = entry;
    }

    public static EnterParam obtain(String channelId, int entry) {
        return new EnterParam(channelId, entry);
    }

    public static EnterParam of(String channelId) {
        return new EnterParam(channelId, 0);
    }

    public EnterParam entry(int entry) {
        this.entry = entry;
        return this;
    }

    public EnterParam isBackToList(boolean backToList) {
        this.backToList = backToList;
        return this;
    }

    public EnterParam pwdToken(String pwdToken) {
        this.pwdToken = pwdToken == null ? "" : pwdToken;
        return this;
    }

    public EnterParam joinMemberFrom(String joinMemberFrom) {
        this.joinMemberFrom = joinMemberFrom == null ? "" : joinMemberFrom;
        return this;
    }

    public EnterParam build() {
        return this;
    }

    @Override
    public String toString() {
        return "EnterParam{channelId='" + channelId + "', entry=" + entry + ", backToList=" + backToList + "}";
    }
}
