/*
 * Times a player's game sessions. Each changeState adds the time since the previous change to the
 * duration of the state being left, then publishes the new state. setResultCode publishes the
 * latest code, and both values are LiveData that observers can watch. LiveData.setValue must run
 * on the main thread, so the constructor and both change methods must run there too.
 */
package com.yy.game.gamemodule.base;

import androidx.lifecycle.MutableLiveData;

/**
 * Play state of one game session, read by the play reporter: the current state (1 init, 2 load,
 * 3 running, 4 exited), the result code and how long each phase lasted.
 */
public class GamePlayInfo {

    public static final int STATE_INIT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_RUNNING = 3;
    public static final int STATE_EXITED = 4;

    private final MutableLiveData<Integer> playState = new MutableLiveData<>();
    private final MutableLiveData<Integer> resultCode = new MutableLiveData<>();

    /**
     * Starts at construction, so the first change counts from when this object was made, not from
     * a start call.
     */
    private long stateStartTime = System.currentTimeMillis();
    private long initDuration;
    private long loadDuration;
    private long runningDuration;

    public GamePlayInfo() {
        playState.setValue(STATE_INIT);
        resultCode.setValue(0);
    }

    public MutableLiveData<Integer> getPlayState() {
        return playState;
    }

    public MutableLiveData<Integer> getResultCode() {
        return resultCode;
    }

    public long getInitDuration() {
        return initDuration;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public long getRunningDuration() {
        return runningDuration;
    }

    /**
     * Moves to a new state, closing the duration of the state that ends.
     */
    public void changeState(int newState) {
        long now = System.currentTimeMillis();
        Integer old = playState.getValue();
        // For example, loading entered at 1000 ms and running entered at 1800 ms adds 800 to
        // loadDuration.
        long spent = now - stateStartTime;
        // Time spent in the exited state, or in any other value, is not added to any duration.
        if (old != null) {
            if (old == STATE_INIT) {
                // Durations add up and are never reset. A player made at t=0 whose startPlay moves
                // from INIT to INIT at t=5000 adds 5000 ms to initDuration before that play's own
                // init time.
                initDuration += spent;
            } else if (old == STATE_LOADING) {
                loadDuration += spent;
            } else if (old == STATE_RUNNING) {
                runningDuration += spent;
            }
        }
        stateStartTime = now;
        playState.setValue(newState);
    }

    public void setResultCode(int code) {
        resultCode.setValue(code);
    }
}
