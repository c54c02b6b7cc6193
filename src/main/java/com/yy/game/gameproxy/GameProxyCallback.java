/*
 * Lets app-side handlers of a running game reach the host's Context, Activity and game info
 * without depending on the host class.
 */
package com.yy.game.gameproxy;

import android.app.Activity;
import android.content.Context;

import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * What the app-side handlers of a running game may ask of the game's host: where it is shown and
 * which game it is.
 */
public interface GameProxyCallback {

    Context getContext();

    Activity getActivity();

    /** The game being played. */
    GameInfo getGameInfo();

    /** The game being played (same as {@link #getGameInfo()}). */
    GameInfo getGamingInfo();
}
