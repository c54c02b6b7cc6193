/*
 * Contract of one handler for a request a game makes to the app. It declares the event or type it
 * answers plus the event or type of its reply, and callApp does the work and answers through the
 * given callback.
 */
package com.yy.hiyo.game.base.module.jscallappmodule;

import com.yy.appbase.service.cocosproxy.CocosProxyType;

/**
 * Handles one kind of game-calls-app request. Native games address it by event, web games by the
 * "hg.*" type; the callbacks name the event/type of the answer.
 */
public interface IGameCallAppHandler {
    CocosProxyType getEvent();

    CocosProxyType getEventCallback();

    String getType();

    String getTypeCallback();

    <E> void callApp(E reqJson, IComGameCallAppCallBack callback);
}
