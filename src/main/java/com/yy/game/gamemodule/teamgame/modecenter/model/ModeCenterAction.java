package com.yy.game.gamemodule.teamgame.modecenter.model;

import com.yy.hiyo.channel.base.bean.JoinedChannelInfo;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;

/**
 * What the mode center asks the team window to do once it is open: 0 open the friend entry,
 * 1 pick the seat/mode index, 2 invite a friend, 3 start matching, 4 invite a channel.
 */
public class ModeCenterAction {
    public static final int TYPE_FRIEND_ENTRY = 0;
    public static final int TYPE_MODE_INDEX = 1;
    public static final int TYPE_INVITE_FRIEND = 2;
    public static final int TYPE_MATCH = 3;
    public static final int TYPE_INVITE_CHANNEL = 4;

    private final int type;
    private InviteFriendData inviteData;
    private JoinedChannelInfo channelInfo;
    private int modeIndex = -1;
    private int seat = -1;
    private int channel = -1;

    public ModeCenterAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public InviteFriendData getInviteData() {
        return inviteData;
    }

    public void setInviteData(InviteFriendData inviteData) {
        this.inviteData = inviteData;
    }

    public JoinedChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(JoinedChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public int getModeIndex() {
        return modeIndex;
    }

    public void setModeIndex(int modeIndex) {
        this.modeIndex = modeIndex;
    }

    /** The seat the action is for (the mode index when none was set). */
    public int getSeat() {
        return seat >= 0 ? seat : modeIndex;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    /** The share platform the action is for. */
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getIndex() {
        return modeIndex;
    }
}
