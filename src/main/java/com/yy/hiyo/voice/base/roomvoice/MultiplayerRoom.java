/*
 * Base for game voice rooms; subclasses only pass the session id and the local user's mic status
 * up to AbsVoiceRoom.
 */
package com.yy.hiyo.voice.base.roomvoice;

import com.yy.appbase.service.model.RoomUserMicStatus;

/**
 * A voice room shared by the players of one multiplayer game.
 */
public abstract class MultiplayerRoom extends AbsVoiceRoom {

    protected MultiplayerRoom(String sessionId, RoomUserMicStatus myStatus) {
        super(sessionId, myStatus);
    }
}
