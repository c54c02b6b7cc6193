/*
 * The two things a player needs from its window: the object to hand the window manager, and a way
 * to ask the user to confirm.
 */
package com.yy.game.gamemodule.base.gameview;

import com.yy.hiyo.game.base.bean.IGameDialogCallback;

/**
 * The window a game runs in, as the players see it.
 */
public interface IGameWindow {

    /**
     * The framework window object (an AbstractWindow) that the window manager pushes and pops.
     */
    Object getWindow();

    void showConfirmDialog(String content, String okText, String cancelText, IGameDialogCallback callback);
}
