package com.yy.hiyo.channel.base;

import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.hiyo.channel.base.callback.IPluginInfoCallBack;
import com.yy.hiyo.channel.base.service.IChannel;

import java.util.ArrayList;
import java.util.Set;

/**
 * Entry point to the channels: the channel objects by id, the channels the user has joined and
 * the plugin (game) each channel currently runs.
 */
public interface IChannelCenterService {

    IChannel getChannel(String channelId);

    void getMyJoinedChannels(IGetMyJoinedChannelsCallBack callBack, boolean forceRefresh);

    void queryChannelPluginInfoByCid(Set<String> cids, IPluginInfoCallBack callBack);

    void addConfigOrMyJoinedChannelsListener(IControlConfigOrJoinedChannelsListener listener);

    void removeConfigOrMyJoinedChannelsListener(IControlConfigOrJoinedChannelsListener listener);

    interface IGetMyJoinedChannelsCallBack {
        void onSuccess(ArrayList<MyJoinChannelItem> list);

        void onError(int errorCode, Exception exception);
    }

    interface IControlConfigOrJoinedChannelsListener {
        void onMyJoinedChannelsListChange();
    }
}
