package com.yy.game.module.gameroom.topbar;

import android.content.Context;

/**
 * Info of the player on the right of a top bar: mic state, then name.
 */
public class RightUserInfoView extends BaseInfoView {
    public RightUserInfoView(Context context, TopBarListener listener) {
        super(context, listener, true);
    }
}
