/*
 * Builds the view stack once in the constructor and reuses it for each game. initGameView stores
 * the play context and lifecycle, clears the started flag, runs the background and notify-layer
 * hooks, and shows the loading page. onGameStarted sets the flag and hides that page. Subclasses
 * change behaviour through those empty hooks and createLoadingPage. Other code reaches each layer
 * through the getters.
 */
package com.yy.game.module.gameroom.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

/**
 * The window a game is played in. Its base layer holds, bottom to top: a background image, the
 * game view (game container plus ad container), a notify layer and the loading page (the
 * window's own ext layer stays above). initGameView fills it for a play context; onGameStarted removes the loading page.
 */
public class GameWindow extends DefaultWindow {

    /** The game's content: the container the engine view goes into and the ad container over it. */
    public static class GameContentView extends RelativeLayout {
        private final RelativeLayout gameContainer;
        private final RelativeLayout adContainer;

        public GameContentView(Context context) {
            super(context);
            gameContainer = new RelativeLayout(context);
            addView(gameContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Added second, so the ad container is drawn over the game container. Both fill the
            // content view.
            adContainer = new RelativeLayout(context);
            addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public RelativeLayout getGameContainer() {
            return gameContainer;
        }

        public RelativeLayout getAdContainer() {
            return adContainer;
        }
    }

    protected final GameWindowConfig windowConfig;
    protected final AbstractWindow.WindowLayerType layerType;
    private final RelativeLayout rootLayer;
    private final RecycleImageView backgroundView;
    private final GameContentView gameContentView;
    private final RelativeLayout notifyLayer;
    private final GameLoadingPage loadingPage;
    private GamePlayContext playContext;
    private IGameLifecycle gameLifecycle;
    private boolean gameStarted;

    public GameWindow(Context context, UICallBacks callBacks, AbstractWindow.WindowLayerType type, GameWindowConfig config) {
        // A null layer type falls back to USE_ALL_LAYER for the window itself.
        super(context, callBacks, type == null ? AbstractWindow.WindowLayerType.USE_ALL_LAYER : type, "GameWindow");
        this.windowConfig = config;
        // Keeps the type as passed, so it can be null even though the window was built with
        // USE_ALL_LAYER. getRequestedLayerType returns this value.
        this.layerType = type;
        rootLayer = new RelativeLayout(context);
        backgroundView = new RecycleImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // rootLayer draws its children in the order they are added: background, content, notify
        // layer, loading page. Reordering these calls would change which layer covers which.
        rootLayer.addView(backgroundView, matchParent());
        gameContentView = new GameContentView(context);
        rootLayer.addView(gameContentView, matchParent());
        notifyLayer = new RelativeLayout(context);
        rootLayer.addView(notifyLayer, matchParent());
        // Called from the constructor. A subclass override therefore runs before the subclass's
        // own field initializers and cannot rely on them.
        loadingPage = createLoadingPage(context);
        rootLayer.addView(loadingPage, matchParent());
        // Only rootLayer goes into the base layer, so all four layers stay under whatever the
        // window puts in its other layers.
        getBaseLayer().addView(rootLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Creates new params on each call, so every child gets its own LayoutParams object.
     */
    private static RelativeLayout.LayoutParams matchParent() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /** The loading page of this window; subclasses may show another kind. */
    protected GameLoadingPage createLoadingPage(Context context) {
        return new GameLoadingPage(context);
    }

    /** Prepares the window for a game: background, notify layer, loading page. */
    public void initGameView(GamePlayContext playContext, IGameLifecycle lifecycle) {
        this.playContext = playContext;
        this.gameLifecycle = lifecycle;
        // Cleared so that a window reused for another game reports not started until onGameStarted
        // runs again.
        this.gameStarted = false;
        loadGameImage(backgroundView);
        initNotifyLayer(notifyLayer);
        // If a listener with a positive duration is set on the page, this also arms its timeout.
        loadingPage.show();
    }

    /** Called with the notify layer when the window is prepared for a game. */
    public void initNotifyLayer(RelativeLayout gameNotifyLayer) {
    }

    /** Loads the background picture of the game into the view. */
    public void loadGameImage(RecycleImageView imgView) {
    }

    /** The game has started: the loading page goes away. */
    public void onGameStarted() {
        gameStarted = true;
        // Hiding also cancels the page's pending timeout, so a game that starts in time never
        // triggers onLoadingTimeout.
        loadingPage.hide();
    }

    public boolean isGameStarted() {
        return gameStarted;
    }

    public GameContentView getGameView() {
        return gameContentView;
    }

    public RelativeLayout getGameContainer() {
        return gameContentView.getGameContainer();
    }

    public RelativeLayout getAdContainer() {
        return gameContentView.getAdContainer();
    }

    public RelativeLayout getNotifyLayer() {
        return notifyLayer;
    }

    public RelativeLayout getRootLayer() {
        return rootLayer;
    }

    public RecycleImageView getBackgroundView() {
        return backgroundView;
    }

    public GameLoadingPage getLoadingPage() {
        return loadingPage;
    }

    public GamePlayContext getPlayContext() {
        return playContext;
    }

    public IGameLifecycle getGameLifecycle() {
        return gameLifecycle;
    }

    public GameWindowConfig getWindowConfig() {
        return windowConfig;
    }

    /** The layer type the window was created with. */
    public AbstractWindow.WindowLayerType getRequestedLayerType() {
        // Unlike the layer type the window runs with, this may be null.
        return layerType;
    }
}
