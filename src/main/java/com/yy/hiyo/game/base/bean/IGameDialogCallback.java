/*
 * Receives the user's answer from a confirm dialog, one method for each choice.
 */
package com.yy.hiyo.game.base.bean;

/**
 * Answer of a game confirm dialog.
 */
public interface IGameDialogCallback {
    void onOk();

    void onCancel();
}
