package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * Result of fetching the running game's room (TeamService.addMembersSyncCallback); same shape as {@link TeamMembersSyncCallback}.
 */
public interface MembersSyncCallback extends TeamMembersSyncCallback {
}
