/*
 * Holds the four service objects for one proxied game. The Environment constructor builds the
 * default controllers around one ProxyContext, while the four-argument constructor accepts any
 * implementations. Both paths end in the four-argument constructor, so the AppCallGameConfig
 * registration always happens.
 */
package com.yy.game.porxy.proxy;

import com.yy.framework.core.Environment;
import com.yy.game.gameproxy.appcallgame.AppCallGameConfig;
import com.yy.game.gameproxy.gamebaseservice.AppCallGameService;
import com.yy.game.gameproxy.gamedataservice.GameDataService;
import com.yy.game.gameproxy.gameinfoservice.LuaGameInfoController;
import com.yy.game.gameproxy.gameutilservice.GameUtilController;
import com.yy.game.porxy.ProxyContext;

/**
 * The services a proxied game is served by, all talking to the game through one ProxyContext.
 * The data API is also installed in AppCallGameConfig, so proxy traffic reaches the game.
 */
public class ProxyServices {
    private final AppCallGameApi appCallGameApi;
    private final GameUtilService localDataApi;
    private final GameDataApi gameDataApi;
    private final GameInfoApi gameInfoApi;

    /**
     * All four default controllers get the same environment and context, so their messages go out
     * over one game channel.
     */
    public ProxyServices(Environment environment, ProxyContext proxyContext) {
        this(new AppCallGameService(environment, proxyContext),
                new GameUtilController(environment, proxyContext),
                new GameDataService(environment, proxyContext),
                new LuaGameInfoController(environment, proxyContext));
    }

    public ProxyServices(AppCallGameApi appCallGameApi, GameUtilService localDataApi, GameDataApi gameDataApi,
                         GameInfoApi gameInfoApi) {
        this.appCallGameApi = appCallGameApi;
        this.localDataApi = localDataApi;
        this.gameDataApi = gameDataApi;
        this.gameInfoApi = gameInfoApi;
        // A side effect on the shared singleton: every construction registers its data API there,
        // so creating a ProxyServices also changes global state.
        AppCallGameConfig.getInstance().setGameDataApi(gameDataApi);
    }

    public AppCallGameApi getAppCallGameApi() {
        return appCallGameApi;
    }

    public GameUtilService getLocalDataApi() {
        return localDataApi;
    }

    public GameDataApi getGameDataApi() {
        return gameDataApi;
    }

    public GameInfoApi getGameInfoApi() {
        return gameInfoApi;
    }
}
