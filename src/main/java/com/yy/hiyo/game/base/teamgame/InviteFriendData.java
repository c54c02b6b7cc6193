/*
 * Wraps a FindFriend with its invite state and the time the invite was sent, for the invite list.
 * Only inviteState is bound for observers.
 */
package com.yy.hiyo.game.base.teamgame;

import com.yy.appbase.kvo.FindFriend;
import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * A friend who can be invited to a team, with the invite state (0 not invited, 1 invited) and when
 * the invite was sent. Observers bind to "inviteState".
 */
public class InviteFriendData extends KvoSource {
    public static final String Kvo_inviteState = "inviteState";

    public final FindFriend mFriends;

    @KvoFieldAnnotation(name = Kvo_inviteState)
    public int inviteState;

    /**
     * Not annotated, so it is not part of the observed state.
     */
    public long inviteTs;

    public InviteFriendData(FindFriend friend) {
        this.mFriends = friend;
    }
}
