/*
 * Exposes the room window to a window game player as a plain IGameWindow through WindowProxy, and
 * keeps the view type given at construction, which the cloud player fills from its game mode.
 */
package com.yy.game.gamemodule.base.gameview;

/**
 * Game view of a window game player (WindowGamePlayer): the room window of a view type.
 */
public class WindowGameView extends BaseGameView<IGameWindow> {

    private final int viewType;
    private final IGameWindow windowProxy = new WindowProxy();

    public WindowGameView(com.yy.game.module.gameroom.ui.GameWindow window, int viewType) {
        super(window);
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public IGameWindow getGameWindow() {
        return windowProxy;
    }
}
