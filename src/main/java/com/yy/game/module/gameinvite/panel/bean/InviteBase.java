/*
 * Gives every list item its own InviteState, which starts in state 1.
 */
package com.yy.game.module.gameinvite.panel.bean;

/**
 * 邀请列表项的基类，持有邀请按钮状态
 */
public class InviteBase {
    public InviteState inviteState = new InviteState();
    public InviteBase() {

    }
}
