/*
 * Plain mutable holder for new-user AI matching state, made of an enabled flag, a done flag and a
 * round counter, with no validation or synchronization of its own.
 */
package com.yy.game.gamemodule.newuser;

public class NewUserMatchState {

    private boolean aiMatchEnabled = false;

    private boolean aiMatchDone = false;

    private int roundCount = 0;

    public boolean getAiMatchEnabled() {
        return aiMatchEnabled;
    }

    public void setAiMatchEnabled(boolean aiMatchEnabled) {
        this.aiMatchEnabled = aiMatchEnabled;
    }

    public boolean getAiMatchDone() {
        return aiMatchDone;
    }

    public void setAiMatchDone(boolean aiMatchDone) {
        this.aiMatchDone = aiMatchDone;
    }


    public int getRoundCount() {
        return roundCount;
    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }
}
