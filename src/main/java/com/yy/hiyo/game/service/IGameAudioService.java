/*
 * Plays and stops short sound effects, each identified by its name.
 */
package com.yy.hiyo.game.service;

/**
 * Plays the game module's short sound effects by name.
 */
public interface IGameAudioService {
    void play(String name);

    void stopAudio(String name);
}
