/*
 * Holds a category name, its game ids and an outer flag, all set once in the constructor and then
 * only read. The id list is stored as passed, so later changes the caller makes to that list show
 * through getGameIds.
 */
package com.yy.hiyo.game.base.bean;

import java.util.List;

/**
 * A named group of game ids in the voice-room game list.
 */
public class GameCategory {
    private final String name;
    private final List<String> gameIds;
    private final boolean outer;

    public GameCategory(String name, List<String> gameIds, Boolean outer) {
        this.name = name;
        this.gameIds = gameIds;
        // A null Boolean counts as false. The short-circuit skips unboxing, so an absent flag
        // needs no null check by the caller.
        this.outer = outer != null && outer;
    }

    public String getName() {
        return name;
    }

    public List<String> getGameIds() {
        return gameIds;
    }

    public boolean isOuter() {
        return outer;
    }
}
