/*
 * Entry point for video players: views laid over a game, and the edit player.
 */
package com.yy.hiyo.videorecord;

import android.graphics.Point;
import android.view.ViewGroup;

import com.yy.hiyo.videorecord.base.MyVideoSectionInfo;

/**
 * Video players: views over a game, and the edit player.
 */
public interface IVideoPlayService {

    /**
     * Creates a view of the given size at position inside container, muted or not, that reports
     * its events to listener.
     */
    IGameVideoView createGameVideoView(IGameVideoPlayListener listener, MyVideoSectionInfo size, boolean muted,
                                       Point position, ViewGroup container, long id);

    IEditVideoPlayer getEditVideoPlayer();
}
