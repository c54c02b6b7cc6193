/*
 * Controls a video view laid over a game. play starts a source, and the other methods pause,
 * resume, finish or remove it.
 */
package com.yy.hiyo.videorecord;

/**
 * A video player view laid over a game.
 */
public interface IGameVideoView {

    /**
     * scaleType 0 cover, 1 fill, 2 contain; loop -1 endless, 0 once; srcType 100 url, 2 local file.
     */
    void play(String src, int scaleType, int loop, int srcType);

    void pauseVideo();

    void resumeVideo();

    void finishVideo();

    /** Stops and removes the view from its container. */
    void removeVideo();
}
