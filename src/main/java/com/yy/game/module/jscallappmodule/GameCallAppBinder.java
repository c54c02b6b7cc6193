/*
 * Manages the lifetime of one game's call handlers on the cocos proxy. bind always unbinds first.
 * It then creates the legacy handler and the call router, and, depending on conditions, the ad
 * presenters and room handlers. Each handler set is wrapped in a module bound to the game's info
 * and kept in modules, while presenters are kept in presenters. unbind destroys the modules, then
 * the presenters, then removes the legacy handler's types and clears every reference, so isBound
 * turns false. bindPlayer records the context it bound, and unbindPlayer unbinds only that
 * context.
 */
package com.yy.game.module.jscallappmodule;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.PanelLayer;
import com.yy.game.base.BaseGamePresenter;
import com.yy.game.base.GameMvpContext;
import com.yy.game.gamemodule.BaseGameModule;
import com.yy.game.gamemodule.GameContainer;
import com.yy.game.gamemodule.SupportHandlerGameModule;
import com.yy.game.module.ads.BannerAdPresent;
import com.yy.game.module.ads.RewardAdPresent;
import com.yy.game.module.appcallgamemodle.AppCallGameModule;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.game.module.jscallappmodule.gamegroup.GameCallAppModule;
import com.yy.game.module.jscallappmodule.handlers.comhandlers.CloseWindowHandler;
import com.yy.game.module.jscallappmodule.handlers.comhandlers.HideLoadingHandler;
import com.yy.game.module.jscallappmodule.handlers.roomhandlers.PlayerCallback;
import com.yy.game.module.jscallappmodule.handlers.roomhandlers.RoomComponentLocationHandler;
import com.yy.game.module.jscallappmodule.handlers.roomhandlers.RoomGiftPanelHandler;
import com.yy.game.module.jscallappmodule.handlers.roomhandlers.RoomNotifyGameStatusHandler;
import com.yy.game.module.jscallappmodule.handlers.roomhandlers.RoomOperateAppSeatHandler;
import com.yy.game.module.jscallappmodule.handlers.roomhandlers.RoomOperateSelfMicHandler;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.module.ISupportHandler;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.bean.GamePlayContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the game-calls-app handlers of the running game to the cocos proxy and unbinds them when
 * the game ends: the legacy handler first, then the call router (app, device, user info,
 * lifecycle, share, invite, payment, permissions, feedback, video), the banner ads when the game
 * has a window, the room handlers when the game is played in a room, and the game groups. Later
 * registrations win for an event both serve.
 */
public class GameCallAppBinder {
    /**
     * Ad event types the legacy handler is registered for on top of its own supported types.
     * unbind removes them by the same list.
     */
    private static final CocosProxyType[] LEGACY_AD_TYPES = {
            CocosProxyType.showAd, CocosProxyType.checkAdCache, CocosProxyType.requestAd};
    private final Environment environment;
    private final ICocosProxyService cocos;
    /**
     * Every module bound for the current game, in binding order, which is also the order unbind
     * destroys them in.
     */
    private final List<BaseGameModule> modules = new ArrayList<>();
    private final List<BaseGamePresenter> presenters = new ArrayList<>();
    private CocosCallAppHandler legacy;
    private ComGameCallAppRouter router;
    private AppCallGameModule entity;
    /**
     * Set only by bindPlayer. A plain bind leaves it null, because bind starts with unbind().
     */
    private GamePlayContext boundContext;

    public GameCallAppBinder(Environment environment, ICocosProxyService cocos) {
        this.environment = environment;
        this.cocos = cocos;
    }

    /** Binds the handlers of the game that runs in {@code container}; an earlier game is unbound. */
    public void bind(GameContainer container, GamePlayContext playContext, final GameMvpContext.GameEnv gameEnv) {
        // A container that is itself a PlayerCallback counts as a room, so it also gets the room
        // handlers.
        bind(container, container instanceof PlayerCallback ? (PlayerCallback) container : null, playContext, gameEnv);
    }

    /** As above; {@code room}, when given, is the player whose room the room handlers act on. */
    private void bind(GameContainer container, final PlayerCallback room, GamePlayContext playContext,
                      final GameMvpContext.GameEnv gameEnv) {
        // Unbinding first keeps only one game's handlers registered, even when bind is called
        // twice in a row.
        unbind();
        // playContext must not be null. Its game info is handed to every module through
        // bindModule.
        GameInfo info = playContext.getGameInfo();
        entity = new AppCallGameModule(cocos);
        GameMvpContext mvp = new GameMvpContext(container.getContext(), environment, cocos, entity, playContext, gameEnv);

        legacy = new CocosCallAppHandler(environment, container, cocos);
        // register2 runs before the extra ad types are added. unbind removes both sets before
        // calling unregister2.
        legacy.register2();
        // The legacy handler also serves the ad events its supported types leave out.
        for (CocosProxyType type : LEGACY_AD_TYPES) {
            cocos.addGameCallAppFunction(type, legacy);
        }

        router = new ComGameCallAppRouter();
        router.onInit(mvp);
        router.initHandlers(container);
        // Kept in presenters so that unbind calls the router's onDestroy.
        presenters.add(router);
        // A final local, so the anonymous ISupportHandler below can capture it. The router field
        // itself is cleared on unbind.
        final ComGameCallAppRouter calls = router;
        // The window is looked up only when the runnable runs. Without a GameEnv this is null, and
        // the HideLoadingHandler gets no onHide action.
        final Runnable hideLoading = gameEnv == null ? null : () -> gameEnv.getGameWindow().getLoadingPage().hide();
        // The router's hide-loading and close-window handlers act on the game's window and play.
        bindModule(new SupportHandlerGameModule(environment, cocos, new ISupportHandler() {
            @Override
            public IGameCallAppHandler[] getSupportHandler() {
                IGameCallAppHandler[] handlers = calls.getSupportHandler();
                // The actions are set again on every getSupportHandler call, on the same handler
                // objects the router returns. Hiding is posted to the main thread, where view
                // changes must happen.
                for (IGameCallAppHandler h : handlers) {
                    if (h instanceof HideLoadingHandler && hideLoading != null) {
                        ((HideLoadingHandler) h).setOnHide(() -> YYTaskExecutor.postToMainThread(hideLoading));
                    } else if (h instanceof CloseWindowHandler) {
                        ((CloseWindowHandler) h).setOnClose(GameCallAppBinder::leaveGame);
                    }
                }
                return handlers;
            }
        }), info);

        // Ad presenters are created only when gameEnv is non-null, that is, when the game has a
        // GameWindow. Each is kept in presenters and wrapped in its own module.
        if (gameEnv != null) {
            BannerAdPresent banner = new BannerAdPresent();
            banner.onInit(mvp);
            presenters.add(banner);
            bindModule(new SupportHandlerGameModule(environment, cocos, banner), info);
            RewardAdPresent reward = new RewardAdPresent();
            reward.onInit(mvp);
            presenters.add(reward);
            bindModule(new SupportHandlerGameModule(environment, cocos, reward), info);
        }
        if (room != null) {
            // All five room handlers share the same PlayerCallback and one module. The array is
            // built once per bind and returned as is on every call.
            final IGameCallAppHandler[] roomHandlers = {
                    new RoomOperateAppSeatHandler(room), new RoomOperateSelfMicHandler(room),
                    new RoomGiftPanelHandler(room), new RoomNotifyGameStatusHandler(room),
                    new RoomComponentLocationHandler(room)};
            bindModule(new SupportHandlerGameModule(environment, cocos, new ISupportHandler() {
                @Override
                public IGameCallAppHandler[] getSupportHandler() {
                    return roomHandlers;
                }
            }), info);
        }
        // Bound last and given the same AppCallGameModule the router's GameMvpContext holds, so
        // both notify the game through one entity.
        bindModule(new GameCallAppModule(environment, cocos, entity), info);
    }

    private static void leaveGame() {
        // Runs on the main thread. If the game center service is not available, the leave request
        // is dropped.
        YYTaskExecutor.postToMainThread(() -> {
            IGameCenterService center = ServiceManagerProxy.getService(IGameCenterService.class);
            if (center != null) {
                center.leaveCurrentGame(null);
            }
        });
    }

    private void bindModule(BaseGameModule module, GameInfo info) {
        // Binds the info before the module is recorded. Every module of one bind gets the same
        // GameInfo.
        module.bindGameInfo(info);
        modules.add(module);
    }

    /**
     * Binds the calls of a game a player starts in {@code window} (the player's game window; a
     * room GameWindow also gives the banner ads their place). The window's activity and panel
     * layer serve the handlers.
     */
    public void bindPlayer(Object window, GamePlayContext playContext) {
        // Returns without binding, and without unbinding an earlier game, when the window is not a
        // DefaultWindow or the context has no game info.
        if (!(window instanceof DefaultWindow) || playContext == null || playContext.getGameInfo() == null) {
            return;
        }
        final DefaultWindow w = (DefaultWindow) window;
        GameMvpContext.GameEnv gameEnv = null;
        // Only a GameWindow yields a GameEnv. Other DefaultWindows are bound without ad presenters
        // and without the hide-loading action.
        if (w instanceof GameWindow) {
            gameEnv = new GameMvpContext.GameEnv() {
                @Override
                public GameWindow getGameWindow() {
                    return (GameWindow) w;
                }
            };
        }
        // A player that plays in a room (its window's callbacks) gets the room handlers.
        bind(new WindowContainer(w, environment.getActivity(), playContext.getGameInfo()),
                w.getCallBacks() instanceof PlayerCallback ? (PlayerCallback) w.getCallBacks() : null, playContext, gameEnv);
        // Recorded after bind, because bind's own unbind() clears boundContext.
        boundContext = playContext;
    }

    /** Unbinds the calls of the player's game, if they are the bound ones. */
    public void unbindPlayer(GamePlayContext playContext) {
        // Compared by identity, so a different context object, even an equal one, leaves the
        // current game bound.
        if (playContext != null && playContext == boundContext) {
            unbind();
        }
    }

    /** A player's game window as the container the handlers reach. */
    private static final class WindowContainer implements GameContainer {
        private final DefaultWindow window;
        private final Activity activity;
        private final GameInfo info;

        WindowContainer(DefaultWindow window, Activity activity, GameInfo info) {
            this.window = window;
            this.activity = activity;
            this.info = info;
        }

        @Override public ViewGroup getViewGroup() { return window; }
        @Override public PanelLayer getPanelLayer() { return window.getPanelLayer(); }
        /**
         * Runs the task at once on the caller's thread whatever waitForReady says, so a window is
         * always treated as ready.
         */
        @Override public void runWhenReady(Runnable runnable, boolean waitForReady) { runnable.run(); }
        @Override public Context getContext() { return window.getContext(); }
        @Override public Activity getActivity() { return activity; }
        @Override public GameInfo getGameInfo() { return info; }
        /**
         * Both getters return the same GameInfo given at construction.
         */
        @Override public GameInfo getGamingInfo() { return info; }
    }

    /** Unbinds every handler of the bound game from the proxy. */
    public void unbind() {
        // For each module, destroy2 runs before destroy. Presenters are destroyed only after every
        // module, so the router's presenter outlives its module.
        for (BaseGameModule module : modules) {
            module.destroy2();
            module.destroy();
        }
        modules.clear();
        for (BaseGamePresenter presenter : presenters) {
            presenter.onDestroy();
        }
        presenters.clear();
        // legacy is null when nothing is bound, so a repeated unbind makes no calls on the proxy.
        if (legacy != null) {
            for (CocosProxyType type : legacy.getSupportedTypes()) {
                cocos.removeGameCallAppFunction(type);
            }
            for (CocosProxyType type : LEGACY_AD_TYPES) {
                cocos.removeGameCallAppFunction(type);
            }
            legacy.unregister2();
            legacy = null;
        }
        router = null;
        entity = null;
        boundContext = null;
    }

    public boolean isBound() {
        // router is set in every bind and cleared only in unbind, so it shows whether handlers are
        // registered.
        return router != null;
    }

    /** The app -> game notifier of the bound game. */
    public AppCallGameModule getEntity() {
        return entity;
    }
}
