/*
 * Callback contract for calls that come from the game: two lifecycle notifications carrying a
 * context string, and one generic dispatch taking an action name, a parameter map and a serialize
 * count.
 */
package com.yy.game.gameproxy.gamecallapp;

import java.util.Map;

/**
 * <p>描述：</p>
 * 游戏调用app的回调监听
 */
@Deprecated
public interface GameCallAppCallback {

    /**
     * 游戏就绪回调
     *
     * @param context 回调标识
     */
    void notifyGameReady(String context);

    /**
     * 游戏退出回调
     *
     * @param context 回调标识
     */
    void notifyGameExit(String context);

    void dispatchAppCall(String action, Map<String, Object> eventParams, int serializeNum);
}
