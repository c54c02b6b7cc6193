/*
 * Binds CocosGameCallback's handling to one CocosGameView under a package-private name, adding no
 * behaviour of its own.
 */
package com.yy.game.cocos2d;

/**
 * The runtime callback CocosGameView installs on its GameLauncher: the engine's messages, script
 * exceptions, statistics, net-proxy data, websocket and HTTP requests, file downloads and touch
 * pre-handling, all handled by {@link CocosGameCallback} for the given view.
 */
class LauncherCallback extends CocosGameCallback {

    LauncherCallback(CocosGameView cocosGameView) {
        super(cocosGameView);
    }
}
