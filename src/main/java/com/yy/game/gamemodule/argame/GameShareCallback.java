/*
 * Declares the page's callbacks; GameMessageController implements them and handles channel taps,
 * back, preview and play.
 */
package com.yy.game.gamemodule.argame;

import com.yy.framework.core.ui.UICallBacks;
import com.yy.hiyo.share.base.BaseShareChannel;

/**
 * Actions of the AR game video share page (GameVideoShareWindow).
 */
public interface GameShareCallback extends UICallBacks {

    /**
     * Called with the tapped channel; the controller ignores null.
     */
    void onShareChannelClick(BaseShareChannel channel);

    /**
     * What is being shared; null before the page got its parameters.
     */
    ShareParam getShareParam();

    /**
     * Leaves the page; fromButton is true for the page's back button.
     */
    void onBackClick(Boolean fromButton);

    void onPreviewClick();

    void onPlayClick();
}
