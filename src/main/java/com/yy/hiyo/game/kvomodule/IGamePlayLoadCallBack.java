/*
 * Callback telling whether the play data finished loading or failed.
 */
package com.yy.hiyo.game.kvomodule;

/**
 * Answer of GameInfoModule.ensurePlayDataLoaded.
 */
public interface IGamePlayLoadCallBack {
    void onLoadFinish();

    void onError();
}
