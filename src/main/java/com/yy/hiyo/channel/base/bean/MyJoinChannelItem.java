package com.yy.hiyo.channel.base.bean;

/**
 * One channel in the list of channels the user has joined.
 */
public class MyJoinChannelItem {
    public String cid = "";
    public String name = "";
    public long ownerUid;
    public String avatar = "";
    public int gender;

    public MyJoinChannelItem() {
    }

    public MyJoinChannelItem(String cid, String name, long ownerUid) {
        this.cid = cid;
        this.name = name;
        this.ownerUid = ownerUid;
    }
}
