/*
 * A plain holder for one int read from a JS play-again request; an unset seat number stays 0.
 */
package com.yy.game.gamemodule.teamgame.teammatch.model;

/**
 * A team game's play-again request from JS: the seat the player had.
 */
public class JsTeamPlayAgainBean {
    private int seatNumber;

    public int getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }
}
