package com.yy.game.launcher;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.service.ServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.Environment;

import gameserver.GameServer;
import gameserver.HttpBackEnd;
import signin.LocalSignIn;

/**
 * Creates the app around the game module: the environment, the service registry, the module's
 * controllers and services, each registered for what it handles. Each part of the module is
 * started in its own method below.
 */
public final class GameModuleStarter {

    private final Activity activity;
    private Environment environment;
    private ServiceManager serviceManager;
    private GameServer gameServer;
    private HttpBackEnd httpBackEnd;

    public GameModuleStarter(Activity activity) {
        this.activity = activity;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public GameServer getGameServer() {
        return gameServer;
    }

    public HttpBackEnd getHttpBackEnd() {
        return httpBackEnd;
    }

    public void start() {
        boolean debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        RuntimeContext.init(activity.getApplicationContext(), debuggable);
        // Hosts: the game server and the HTTP back end answer on this machine.
        gameServer = GameServer.install();
        httpBackEnd = HttpBackEnd.start();
        UriProvider.setApiHost(httpBackEnd.getBaseUrl());
        LocalSignIn.signIn(activity);

        environment = new Environment(activity);
        serviceManager = new ServiceManager();
        ServiceManagerProxy.setServiceManager(serviceManager);
        KvoModuleManager.init(serviceManager, environment);

        startGameCenter();
        startEngineBridge();
        startGamePackages();
        startGameData();
        startPkGames();
        startTeamGames();
        startSimpleGames();
        startGameCalls();
        startInvites();
    }

    /** Game center and the module core. */
    private void startGameCenter() {
    }

    /** Game engine bridge. */
    private void startEngineBridge() {
    }

    /** Game packages: downloads, versions, built-in games. */
    private void startGamePackages() {
    }

    /** Play records, game info and the module's data services. */
    private void startGameData() {
    }

    /** PK games. */
    private void startPkGames() {
    }

    /** Team games, team invites and the mode center. */
    private void startTeamGames() {
    }

    /** Same-screen, single, indie and web games. */
    private void startSimpleGames() {
    }

    /** Calls from a running game to the app, voice messages and growth helpers. */
    private void startGameCalls() {
    }

    /** Invites and sharing. */
    private void startInvites() {
    }
}
