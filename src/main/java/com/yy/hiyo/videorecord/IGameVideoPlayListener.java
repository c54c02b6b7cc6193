/*
 * Player events for a game's video views. Each event carries vid to tell the players apart.
 */
package com.yy.hiyo.videorecord;

/**
 * Events of video players that a game opened; vid is the game's id of the player.
 */
public interface IGameVideoPlayListener {
    void onLoading(long vid);

    void onFirstFrame(long vid);

    void onPlaying(long vid);

    void onPausing(long vid);

    void onResume(long vid);

    void onPlayBack(long vid);

    void onPlayerPlayCompletion(long vid);

    void onError(long vid);
}
