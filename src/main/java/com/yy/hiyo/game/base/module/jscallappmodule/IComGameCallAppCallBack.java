package com.yy.hiyo.game.base.module.jscallappmodule;

import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine;

/**
 * Reply channel of one game-calls-app request.
 */
public interface IComGameCallAppCallBack {
    /** Identifies the request (the game's sequence id). */
    long getId();

    /** Answers the request with data (a JSON string or an object serialised to JSON). */
    void callGame(Object data);

    /** Sends a notification to the game outside the request/answer pair. */
    void notifyGame(String json, AppNotifyGameDefine define);
}
