/*
 * Names the list a GameInfo was loaded from; each constant carries the lowercase string that
 * getSource returns.
 */
package com.yy.hiyo.game.base.bean;

/**
 * Which list a GameInfo came from.
 */
public enum GameInfoSource {
    HOME("home"),
    VOICE_ROOM("voice_room"),
    IN_VOICE_ROOM("in_voice_room"),
    FLOAT_PLAY("float_play");

    private final String source;

    GameInfoSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
