/*
 * Listener contract for invites: one sent for a game, and one expiring for a user.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol.callback;

/**
 * 邀请回调
 * 处理邀请相关的回调事件
 */
public interface InviteCallback {

    void onInviteSent(String gameId, long uid);

    void onInviteExpired(long uid);
}
