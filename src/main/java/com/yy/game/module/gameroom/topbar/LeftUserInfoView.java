/*
 * Player info with the name first and the mic mark after it, built by passing false as the
 * mirrored flag.
 */
package com.yy.game.module.gameroom.topbar;

import android.content.Context;

/**
 * Info of the player on the left of a top bar: name, then mic state.
 */
public class LeftUserInfoView extends BaseInfoView {
    public LeftUserInfoView(Context context, TopBarListener listener) {
        super(context, listener, false);
    }
}
