/*
 * Carries one VideoPreviewPresent into GamePreloadWrapper; both are created together when the
 * share page first shows.
 */
package com.yy.game.gamemodule.argame;

/**
 * Gives GamePreloadWrapper the preview presenter whose prepared flag a new game preload resets.
 */
public class PreloadHost {

    public final VideoPreviewPresent owner;

    public PreloadHost(VideoPreviewPresent owner) {
        this.owner = owner;
    }
}
