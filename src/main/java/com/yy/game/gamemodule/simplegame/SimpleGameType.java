/*
 * Enum read by the exit window; INDIE means no exit button.
 */
package com.yy.game.gamemodule.simplegame;

/**
 * Kind of simple game shown in the exit window: indie (no exit button) or same-screen.
 */
public enum SimpleGameType {
    INDIE,
    SAMESCREEN
}
