package com.yy.hiyo.channel.base.bean;

/**
 * A joined channel as shown in lists: id, name, owner and the owner's avatar and gender.
 */
public class JoinedChannelInfo {
    public String cid = "";
    public String name = "";
    public long ownerUid;
    public String avatar = "";
    public int gender;

    public JoinedChannelInfo() {
    }

    public JoinedChannelInfo(MyJoinChannelItem item) {
        if (item != null) {
            this.cid = item.cid;
            this.name = item.name;
            this.ownerUid = item.ownerUid;
            this.avatar = item.avatar;
            this.gender = item.gender;
        }
    }
}
