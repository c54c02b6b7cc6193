package com.yy.game.gamemodule.simplegame.indie;

/**
 * What the indie game's JS handlers call on the app.
 */
public interface IndieGameCallAppCallBack {
    /**
     * The game asks the app to show its exit dialog.
     */
    void showExitDialog();
}
