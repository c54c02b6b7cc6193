/*
 * A GameWindow whose initGameView adds two empty hooks after the base setup. Once the play
 * context, lifecycle and loading page are in place, the hooks hand a subclass the game container
 * and then the background view.
 */
package com.yy.game.module.gameroom.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

/**
 * A game window for room games: when it is prepared for a game it lets the subclass fill the
 * game container and the background (onContainerCreated, onBackgroundCreated).
 */
public class GameRoomWindow extends GameWindow {

    public GameRoomWindow(Context context, UICallBacks callBacks, AbstractWindow.WindowLayerType type,
                          GameWindowConfig config) {
        super(context, callBacks, type, config);
    }

    @Override
    public void initGameView(GamePlayContext playContext, IGameLifecycle lifecycle) {
        super.initGameView(playContext, lifecycle);
        // Runs after super.initGameView, so loadGameImage, initNotifyLayer and loadingPage.show()
        // have already happened. The container hook always comes before the background hook.
        onContainerCreated(getGameContainer());
        onBackgroundCreated(getBackgroundView());
    }

    /** The container the game view goes into is ready. */
    public void onContainerCreated(RelativeLayout container) {
    }

    /** The background view is ready to take the game's background. */
    public void onBackgroundCreated(RecycleImageView bgView) {
    }
}
