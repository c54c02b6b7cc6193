/*
 * Exposes the room window to a full game player through WindowProxy, which serves as its
 * GameWindow, and keeps the layer type given at construction for callers to read.
 */
package com.yy.game.gamemodule.base.gameview;

/**
 * Game view of a full game player (BaseGamePlayer): the room window on a window layer.
 */
public class DefaultGameView extends BaseGameView<GameWindow> {

    private final int layerType;
    private final GameWindow windowProxy = new WindowProxy();

    public DefaultGameView(com.yy.game.module.gameroom.ui.GameWindow window, int layerType) {
        super(window);
        this.layerType = layerType;
    }

    public int getLayerType() {
        return layerType;
    }

    @Override
    public GameWindow getGameWindow() {
        return windowProxy;
    }
}
