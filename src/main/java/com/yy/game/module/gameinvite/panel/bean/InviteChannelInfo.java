/*
 * Extends the joined-channel data built from a MyJoinChannelItem with a plugin info field, which
 * stays null until it is set after construction.
 */
package com.yy.game.module.gameinvite.panel.bean;

import biz.PluginInfo;

import com.yy.hiyo.channel.base.bean.JoinedChannelInfo;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;

/**
 * 邀请频道信息
 */
public class InviteChannelInfo extends JoinedChannelInfo {
    /**
     * Null makes ChannelInviteHolder hide the type label and show the grey invite button.
     */
    public PluginInfo pluginInfo = null;

    public InviteChannelInfo(MyJoinChannelItem data) {
        super(data);
    }
}
