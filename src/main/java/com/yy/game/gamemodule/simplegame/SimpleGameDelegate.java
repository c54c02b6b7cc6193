/*
 * Supplies a simple game's image URL and type, and handles its exit.
 */
package com.yy.game.gamemodule.simplegame;

public interface SimpleGameDelegate {
    public String getImageUrl();

    public void onExit();

    public SimpleGameType getGameType();
}
