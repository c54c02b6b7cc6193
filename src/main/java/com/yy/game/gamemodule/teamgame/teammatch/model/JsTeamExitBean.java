/*
 * A plain holder for one int read from a JS exit request; an unset type stays 0.
 */
package com.yy.game.gamemodule.teamgame.teammatch.model;

/**
 * A team game's exit request from JS: type 1 = leave the team too, else only the game.
 */
public class JsTeamExitBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
