package com.yy.game.gamemodule.teamgame.teammatch.module;

/**
 * The team heartbeat (TeamRoomController.heartbeatTask): the body is the piece
 * TeamRoomController$9 (beat, reschedule, three failures mark the team invalid, code 2001 ends it).
 */
class HeartbeatTask extends TeamRoomController$9 {
    HeartbeatTask(TeamRoomController owner) {
        super(owner);
    }
}
