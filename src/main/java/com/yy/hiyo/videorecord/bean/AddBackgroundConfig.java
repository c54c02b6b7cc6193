/*
 * Music settings that default to full volume (1.0) and looping.
 */
package com.yy.hiyo.videorecord.bean;

/**
 * Background music added to an edited video.
 */
public class AddBackgroundConfig {
    public String path = "";
    public float volume = 1f;
    public boolean loop = true;
}
