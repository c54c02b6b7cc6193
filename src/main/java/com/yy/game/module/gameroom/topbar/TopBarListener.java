/*
 * Implemented by the controllers and passed to each top bar, which calls these methods from its
 * click handlers.
 */
package com.yy.game.module.gameroom.topbar;

/**
 * Desc:TopBar互动接口（点击事件通过此接口回调）
 */
public interface TopBarListener {

    void onMicClicked();

    void onBackClicked();

    void onUserClicked(long uid);
}
