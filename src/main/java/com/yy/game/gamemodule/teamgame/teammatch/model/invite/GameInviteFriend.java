/*
 * Pairs a friend's data with an invite state; only inviteState is observable, so watchers
 * subscribe to the Kvo_inviteState name to see it change.
 */
package com.yy.game.gamemodule.teamgame.teammatch.model.invite;

import com.yy.appbase.kvo.FindFriend;
import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

public class GameInviteFriend extends KvoSource {
    public static final String Kvo_inviteState = "inviteState";

    /**
     * 友人数据
     */
    public FindFriend mUserInfo;

    @KvoFieldAnnotation(name = Kvo_inviteState)
    public InviteState inviteState;

}
