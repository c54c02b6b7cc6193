/*
 * Holds the preset barrage text list; msgs is public and stays null until set.
 */
package com.yy.hiyo.game.base;

import java.util.List;

/**
 * The preset barrage texts of a game, as the back end serves them.
 */
public class DefaultBarrageResBean {
    public List<String> msgs;

    public List<String> getMsgs() {
        return msgs;
    }
}
