/*
 * Plain data for one game emoji, with public fields and matching getters.
 */
package com.yy.hiyo.game.kvomodule;

/**
 * An emoji that players can send in a game.
 */
public class GameEmoji {
    public String id;
    public String name;
    public String url;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getUrl() { return url; }
}
