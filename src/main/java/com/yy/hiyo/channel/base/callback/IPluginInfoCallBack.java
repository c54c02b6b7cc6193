package com.yy.hiyo.channel.base.callback;

import net.ihago.channel.srv.mgr.ChannelPlugin;

import java.util.List;

/**
 * Answer to a query of the plugin each channel currently runs.
 */
public interface IPluginInfoCallBack {
    void onGetPluginInfoList(List<ChannelPlugin> channelPlugins);

    void onFailed(String msg);
}
