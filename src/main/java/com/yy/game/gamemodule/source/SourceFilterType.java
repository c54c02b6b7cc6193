/*
 * The controller starts with SIZE, and comparator also falls back to SIZE for any value it does
 * not list.
 */
package com.yy.game.gamemodule.source;

/**
 * How the game-source page sorts the downloaded game packages: by package size, by play count, or
 * by the time the game was last played.
 */
public enum SourceFilterType {
    SIZE,
    PLAY_COUNT,
    LAST_PLAY
}
