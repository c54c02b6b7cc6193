package com.yy.hiyo.channel.base.bean;

/**
 * Answer to leaving a channel.
 */
public class ChannelLeaveResp {
    public String channelId = "";
    public long code;

    public ChannelLeaveResp() {
    }

    public ChannelLeaveResp(String channelId, long code) {
        this.channelId = channelId;
        this.code = code;
    }
}
