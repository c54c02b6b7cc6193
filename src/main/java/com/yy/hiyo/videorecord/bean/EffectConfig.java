/*
 * Effect settings: filterType defaults to 0 and effectPath to empty.
 */
package com.yy.hiyo.videorecord.bean;

/**
 * An effect to play on the recorder: a filter type or an effect file.
 */
public class EffectConfig {
    public int filterType;
    public String effectPath = "";
}
