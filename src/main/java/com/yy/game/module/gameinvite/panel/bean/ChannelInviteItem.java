/*
 * Wraps a joined channel for the invite list and orders items by their plugin type, so sorting
 * puts lower types first. Items where either side lacks a channel or plugin info compare as equal.
 */
package com.yy.game.module.gameinvite.panel.bean;

/**
 * 列表中频道的数据集合
 */
public class ChannelInviteItem extends InviteBase implements Comparable {
    public InviteChannelInfo channel;

    public ChannelInviteItem(InviteChannelInfo channel) {
        this.channel = channel;
    }

    public int compareByType(ChannelInviteItem b) {
        if (b != null && b.channel != null && channel != null
                && b.channel.pluginInfo != null && channel.pluginInfo != null) {
            // Ascending by type: a type 1 item against a type 3 item gives -2, so the type 1 item
            // sorts first.
            return channel.pluginInfo.type - b.channel.pluginInfo.type;
        }
        return 0;
    }

    public boolean isPlugin() {
        return channel != null && channel.pluginInfo != null && channel.pluginInfo.type == 1;
    }

    @Override
    public int compareTo(Object o) {
        ChannelInviteItem temp = (ChannelInviteItem) o;
        return compareByType(temp);
    }
}
