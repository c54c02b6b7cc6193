/*
 * Reports the dialog's got-it press and its dismissal with the checkbox state.
 */
package com.yy.game.module.gamesource;

public interface GameSourceListener {

    void onDismiss(boolean selectNotNotify);


    void onGotIt();
}
