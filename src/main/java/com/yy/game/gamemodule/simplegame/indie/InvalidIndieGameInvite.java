/*
 * Plain immutable record of a failed indie invite: every field is a public final set once, and the
 * time is supplied by the caller rather than read here.
 */
package com.yy.game.gamemodule.simplegame.indie;

/**
 * An indie game invite that could not be entered: the channel it came from, the game, the
 * server's code, the original room and when it failed.
 */
public class InvalidIndieGameInvite {

    public final String channelId;
    public final String gameId;
    public final int code;
    public final String roomId;
    public final long time;

    public InvalidIndieGameInvite(String channelId, String gameId, int code, String roomId, long time) {
        this.channelId = channelId;
        this.gameId = gameId;
        this.code = code;
        this.roomId = roomId;
        this.time = time;
    }
}
