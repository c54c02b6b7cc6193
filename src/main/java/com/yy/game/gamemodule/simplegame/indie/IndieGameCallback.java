/*
 * Adds the growth-state query and the result string to the exit-dialog call.
 */
package com.yy.game.gamemodule.simplegame.indie;

/**
 * Indie game player calls from the game: exit dialog, exit confirm with growth check, result.
 */
public interface IndieGameCallback extends IndieGameCallAppCallBack {

    void queryGrowthState();

    void onGameResult(String result);
}
