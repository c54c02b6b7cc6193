/*
 * A player for previewing an edited video. It reports its work through small callback interfaces:
 * readiness after creation, success or error of a combine, and start, completion or error of
 * playback.
 */
package com.yy.hiyo.videorecord;

import android.view.View;
import android.view.ViewGroup;

import com.yy.hiyo.videorecord.bean.AddBackgroundConfig;

/**
 * A player for previewing and editing a recorded video.
 */
public interface IEditVideoPlayer {

    /**
     * Binds the player to container and to the video at videoPath. onPrepared reports when the
     * player is ready.
     */
    void create(ViewGroup container, String videoPath, ICreateCallback callback);

    void setOnClickListener(View.OnClickListener listener);

    void addBackgroundMusic(AddBackgroundConfig config);

    /** Combines the video at videoPath with the background image at bgPath. */
    void combineVideo(String videoPath, String bgPath, ICombineCallback callback);

    void play(IPlayCallback callback);

    void pause();

    /**
     * Ends the player. None of the callback interfaces signals this.
     */
    void destroy();

    interface ICreateCallback {
        void onPrepared();
    }

    interface ICombineCallback {
        void onSuccess();

        void onError();
    }

    interface IPlayCallback {
        void onStart();

        void onComplete();

        void onError();
    }
}
