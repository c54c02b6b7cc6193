/*
 * A single shared loader for game screen pictures that passes each request on to the base
 * ImageLoader, unless there is no view to fill or no URL to load.
 */
package com.yy.game.module.gameload;

import android.text.TextUtils;
import android.widget.ImageView;

import com.yy.base.imageloader.ImageLoader;

/**
 * Loads the pictures of a game's screens (loading picture, background) into image views.
 */
public final class GameImageLoader {
    private static final GameImageLoader INSTANCE = new GameImageLoader();

    private GameImageLoader() {
    }

    public static GameImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url) {
        // Returning early here means a missing view or a null or empty URL leaves the view
        // unchanged, with no error.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.loadImage(view, url);
    }
}
