/*
 * Adds no behaviour: matching, cancelling, invites and results all run through
 * PkSingleMatchHandler, built with the same environment and lifecycle.
 */
package com.yy.game.gamemodule.pkgame.match;

import com.yy.framework.core.Environment;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;

/**
 * PK co-op (mode 5) matching: the same server match as 1v1; the game's mode in the request tells the
 * server which pool to use.
 */
public class PkCoMatchHandler extends PkSingleMatchHandler {

    public PkCoMatchHandler(Environment environment, IMatchGameLifecycle matchLifecycle) {
        super(environment, matchLifecycle);
    }
}
