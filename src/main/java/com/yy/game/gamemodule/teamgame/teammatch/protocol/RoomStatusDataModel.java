/*
 * A single process-wide instance. The status field is volatile, so a write on one thread is seen
 * by readers on others. A read followed by a set is still not atomic.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

/**
 * The status of the team-game room the user is in (0 = none), shared by the protocol callbacks.
 */
public final class RoomStatusDataModel {
    public static final RoomStatusDataModel instance = new RoomStatusDataModel();

    private volatile int status;

    private RoomStatusDataModel() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
