/*
 * Stand-in for the SVGA player library (com.opensource.svgaplayer, not served): small working
 * replacement, only the members this module and its views call. Playback events of an SVGAImageView.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
