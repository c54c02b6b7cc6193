/*
 * Gives the heartbeat body a package-level class of its own. It adds no behaviour and only passes
 * the owning TeamRoomController to the inherited constructor.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

/**
 * The team heartbeat (TeamRoomController.heartbeatTask): the body is the nested class
 * TeamRoomController.Heartbeat (beat, reschedule, three failures mark the team invalid, code 2001 ends it).
 */
class HeartbeatTask extends TeamRoomController.Heartbeat {
    HeartbeatTask(TeamRoomController owner) {
        super(owner);
    }
}
