/*
 * Lets a module or presenter hand over the array of handlers it serves for game calls to the app.
 */
package com.yy.hiyo.game.base.module;

import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

/**
 * Offers the JS-call handlers a game module or presenter serves.
 */
public interface ISupportHandler {
    IGameCallAppHandler[] getSupportHandler();
}
