/*
 * Tracks one list item's invite button as an int state plus the time the invite was marked. The
 * states are 1 after creation or reset, 2 notified, 3 invited and 4 loading.
 */
package com.yy.game.module.gameinvite.panel.bean;

/**
 * 邀请按钮状态类
 */
public class InviteState {
    public static final int INVITED = 3;
    public static final int LOADING = 4;

    /**
     * This is in milliseconds, since stateTime comes from System.currentTimeMillis(), so an invite
     * counts as sent for 30 seconds.
     */
    public static final int INVITED_VALID_TIME = 30000;

    private int state = 1;
    private long stateTime = 0;

    public InviteState() {

    }

    public void markNotified() {
        state = 2;
    }

    public void markInvited() {
        state = INVITED;
        stateTime = System.currentTimeMillis();
    }

    /**
     * Goes back to state 1 once 30000 ms have passed since stateTime. For example, marked at 10000
     * and checked at 40000, it resets and returns true; checked at 39999, it keeps its state and
     * returns false.
     */
    public boolean resetIfExpired(long timeBenchmark) {
        if (timeBenchmark - stateTime >= INVITED_VALID_TIME) {
            state = 1;
            stateTime = 0;
            return true;
        } else {
            return false;
        }
    }

    public void reset() {
        state = 1;
        stateTime = 0;
    }

    public long getStateTime() {
        return stateTime;
    }

    public boolean isInvited() {
        return state == 3;
    }

    /**
     * An invite is being sent; clicks wait for its answer.
     */
    public void setLoading() {
        state = LOADING;
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    public boolean isNotified() {
        return state == 2;
    }
}
