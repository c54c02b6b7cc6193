/*
 * Game loading page that behaves like its parent but paints its own background opaque black as
 * soon as it is constructed.
 */
package com.yy.game.gamemodule.cloudgame;

import android.content.Context;

import com.yy.game.module.gameroom.ui.GameLoadingPage;

/**
 * Loading page of a cloud game (video loading type): the plain game loading page, dark
 * background while the video stream starts.
 */
public class CloudGameLoadingPage extends GameLoadingPage {

    public CloudGameLoadingPage(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
    }
}
