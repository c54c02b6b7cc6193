/*
 * Recorder settings with defaults: audio on, 544x960, front camera.
 */
package com.yy.hiyo.videorecord;

/**
 * Settings of a video recorder.
 */
public class VideoRecordConfig {
    public boolean enableAudioRecord = true;
    public int width = 544;
    public int height = 960;
    public boolean frontCamera = true;
}
