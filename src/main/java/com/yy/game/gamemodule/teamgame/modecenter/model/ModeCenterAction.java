/*
 * Carries an action type, fixed at construction, plus optional data: invite data, a channel, and
 * an index. Only the fields that a given type needs are set. The same index field serves as both
 * the mode index and the share channel.
 */
package com.yy.game.gamemodule.teamgame.modecenter.model;

import com.yy.hiyo.channel.base.bean.JoinedChannelInfo;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;

/**
 * What the mode center asks the multi-mode team window to do once its team exists: 0 the friend
 * entry was opened (nothing to run), 1 share to the platform picked by index, 2 invite a friend,
 * 3 start matching, 4 invite a channel.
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
    /**
     * The value stays -1 until an index is set, which marks that none was picked.
     */
    private int modeIndex = -1;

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

    /** The index picked in the mode center's share row: the share platform (1 to 5). */
    public void setModeIndex(int modeIndex) {
        this.modeIndex = modeIndex;
    }

    /** The share platform of a type 1 action: the index picked. */
    public int getChannel() {
        // This returns the same field as getModeIndex, so both getters always agree.
        return modeIndex;
    }
}
