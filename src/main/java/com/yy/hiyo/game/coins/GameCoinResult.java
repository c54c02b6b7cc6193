/*
 * Bean of a game's coin outcome, holding the state, the change and the resulting balance; it is
 * filled by the constructor or by setters.
 */
package com.yy.hiyo.game.coins;

/**
 * Coins won or lost in a game: the change, the balance after it, and the state (e.g. the daily
 * limit was reached).
 */
public class GameCoinResult {
    private int state;
    private long changeCoins;
    private long currentCoins;

    public GameCoinResult() {
    }

    /**
     * Used when all three values are known at once. The empty constructor leaves every value at 0
     * for the setters to fill.
     */
    public GameCoinResult(int state, long changeCoins, long currentCoins) {
        this.state = state;
        this.changeCoins = changeCoins;
        this.currentCoins = currentCoins;
    }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public long getChangeCoins() { return changeCoins; }
    public void setChangeCoins(long changeCoins) { this.changeCoins = changeCoins; }
    public long getCurrentCoins() { return currentCoins; }
    public void setCurrentCoins(long currentCoins) { this.currentCoins = currentCoins; }
}
