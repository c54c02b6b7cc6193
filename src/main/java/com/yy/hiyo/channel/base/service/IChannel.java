package com.yy.hiyo.channel.base.service;

import com.yy.hiyo.channel.base.bean.ChannelLeaveResp;

/**
 * One channel: its id, its message service, and leaving it.
 */
public interface IChannel {

    String getChannelId();

    IMsgService getMsgService();

    void leave(ILeaveCallBack callBack);

    interface ILeaveCallBack {
        void onSuccess(String channelId, ChannelLeaveResp leaveResp);

        void onError(int errorCode, String errorTips, Exception e);
    }
}
