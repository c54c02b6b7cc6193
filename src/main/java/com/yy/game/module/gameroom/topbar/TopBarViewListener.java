/*
 * The controllers forward clicks they receive from the bars to these methods, but only when a
 * listener is set.
 */
package com.yy.game.module.gameroom.topbar;

import com.yy.game.gamemodule.base.ui.BaseUICallback;

/**
 * Desc:TopBarView点击事件回调接口
 */
public interface TopBarViewListener extends BaseUICallback {

    void onMicClicked();

    void onBackClicked();

    void onUserClicked(long uid);
}
