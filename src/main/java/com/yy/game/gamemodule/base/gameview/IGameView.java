/*
 * Contract between a player and its view: the player sets a LoadListener, pushes the object from
 * getWindow, calls startLoad and later onGameExited, and the view answers the load once through
 * the listener.
 */
package com.yy.game.gamemodule.base.gameview;

import com.yy.hiyo.game.base.bean.IGameDialogCallback;

/**
 * The view side of a game: its window plus the loading screen and the exit confirm.
 */
public interface IGameView {

    /**
     * Told the result of a game load (0 = loaded).
     */
    interface LoadListener {
        /**
         * 0 means loaded; BaseGameView sends 1 for any failure.
         */
        void onGameViewLoaded(int resultCode);
    }

    void setLoadListener(LoadListener listener);

    /**
     * The framework window object to push and pop.
     */
    Object getWindow();

    void showLoading();

    void hideLoading();

    /**
     * Starts loading the game package/url into the window; the LoadListener gets the result.
     */
    void startLoad();

    void onGameLoaded();

    void onGameExited();

    void showConfirmDialog(String content, String okText, String cancelText, IGameDialogCallback callback);
}
