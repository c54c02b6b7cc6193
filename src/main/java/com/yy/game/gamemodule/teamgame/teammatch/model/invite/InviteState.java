/*
 * Empty type serving as the value type of GameInviteFriend.inviteState.
 */
package com.yy.game.gamemodule.teamgame.teammatch.model.invite;

public class InviteState {
}
