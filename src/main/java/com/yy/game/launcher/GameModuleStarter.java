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
    private gameserver.TeamGameHandlers teamGameHandlers;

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
        // The center's invite-timeout listener needs the invite service, registered above.
        gameCenter.registerInviteListener();
    }

    /** Game center and the module core. */
    private void startGameCenter() {
        gameCenter = new com.yy.game.gamemodule.GameCenterService(environment);
        serviceManager.setService(com.yy.hiyo.game.service.IGameCenterService.class, gameCenter);
    }

    private com.yy.game.gamemodule.GameCenterService gameCenter;

    public com.yy.game.gamemodule.GameCenterService getGameCenter() {
        return gameCenter;
    }

    /** Game engine bridge. */
    private void startEngineBridge() {
        // The registry between a running game and the app; GameEngineHost attaches each game view.
        serviceManager.setService(com.yy.hiyo.game.service.ICocosProxyService.class,
                new com.yy.game.cocos2d.CocosProxyService());
        // The game's own servers: websocket, proxy channel and HTTP store on 127.0.0.1.
        gameserver.GameNetHandlers.register(gameServer, httpBackEnd);
    }

    /** Game packages: downloads, versions, built-in games. */
    private void startGamePackages() {
        // Host: the package CDN serves packages and patches from a folder on the HTTP back end.
        gameserver.PackageCdn.install(httpBackEnd, new java.io.File(activity.getCacheDir(), "package_cdn"));
        serviceManager.setService(com.yy.hiyo.game.service.IGameService.class,
                new com.yy.hiyo.game.service.GameService(new com.yy.game.download.GameDownloadManager()));
        // The per-account version registry loads, listens to game list changes and cleans idle games.
        com.yy.game.download.version.GameVersionController versionController =
                new com.yy.game.download.version.GameVersionController();
        if (!RuntimeContext.sIsAppStartFinished) {
            versionController.registerLifecycle();
        }
        // Play records come from the DB service, registered later in the start.
        com.yy.base.taskexecutor.YYTaskExecutor.postToMainThread(versionController::loadPlayRecords);
        com.yy.game.download.BuiltInGameManager.getInstance().loadBuiltInGames(null);
        new com.yy.game.gamemodule.source.GameSourceController(environment);
    }

    /** Play records, game info and the module's data services; voice messages and growth. */
    private void startGameData() {
        gameData = gameserver.GameDataHandlers.install(gameServer, httpBackEnd);
        if (serviceManager.getService(com.yy.appbase.service.IDBService.class) == null) {
            serviceManager.setService(com.yy.appbase.service.IDBService.class,
                    new com.yy.appbase.service.DBService(activity.getApplicationContext()));
        }
        if (serviceManager.getService(com.yy.appbase.service.IUserInfoService.class) == null) {
            serviceManager.setService(com.yy.appbase.service.IUserInfoService.class, new com.yy.appbase.service.UserInfoService());
        }
        com.yy.game.data.GameInfoService gameInfoService = new com.yy.game.data.GameInfoService();
        serviceManager.setService(com.yy.hiyo.game.service.IGameInfoService.class, gameInfoService);
        KvoModuleManager.registerModule(com.yy.hiyo.game.kvomodule.GameInfoModule.class,
                new com.yy.game.data.GameModuleImpl(new com.yy.hiyo.game.kvomodule.GameInfoModuleData()));
        gameInfoService.loadGameList();
        com.yy.game.module.channelgame.model.GameListModel roomGameLists = new com.yy.game.module.channelgame.model.GameListModel();
        roomGameLists.requestGameList(null);
        roomGameLists.requestInVoiceRoomGameList(null);
        if (serviceManager.getService(com.yy.hiyo.game.service.IGameCenterService.class) != null) {
            com.yy.game.module.gameicon.GameIconController gameIcon = new com.yy.game.module.gameicon.GameIconController(environment);
            gameIcon.registerMessage(com.yy.framework.core.BaseMsgDef.ON_RECEIVE_GAME_ICON_NOTIFY);
            gameIcon.registerMessage(com.yy.framework.core.BaseMsgDef.QUERY_CURRENT_GAME_ICON_ID);
            gameIcon.registerNotification(com.yy.framework.core.NotificationDef.N_STARTUP_FINISHED);
            gameIcon.registerNotification(com.yy.framework.core.NotificationDef.N_LOGIN_ACCOUNT_CHANGED);
            // The start is finished once start() has returned: announce it, so that the icon
            // notices load from the DB (until then GameIconController only queues them).
            com.yy.base.taskexecutor.YYTaskExecutor.postToMainThread(() -> com.yy.framework.core.NotificationCenter
                    .getGlobalInstance().notify(new com.yy.framework.core.Notification(
                            com.yy.framework.core.NotificationDef.N_STARTUP_FINISHED)));
        }
        // Issue 14: voice messages (recorder/player device stand-in), growth helpers.
        if (serviceManager.getService(com.yy.hiyo.record.base.IRecordService.class) == null) {
            serviceManager.setService(com.yy.hiyo.record.base.IRecordService.class, new record.RecordDevice(activity));
        }
        audioRecordHandler = new com.yy.game.module.audiorecord.GameAudioRecordHandler(environment);
        audioRecordHandler.bind();
        if (serviceManager.getService(com.yy.hiyo.channel.base.IRoomService.class) == null) {
            serviceManager.setService(com.yy.hiyo.channel.base.IRoomService.class, new channel.RoomServiceStandIn());
        }
        new com.yy.appbase.growth.DesktopShortcutController(environment);
    }

    private gameserver.GameDataHandlers gameData;
    private com.yy.game.module.audiorecord.GameAudioRecordHandler audioRecordHandler;

    public gameserver.GameDataHandlers getGameData() {
        return gameData;
    }

    public com.yy.game.module.audiorecord.GameAudioRecordHandler getAudioRecordHandler() {
        return audioRecordHandler;
    }

    /** PK games. */
    private void startPkGames() {
        gameserver.PkGameHandlers.install(gameServer, httpBackEnd);
        // The signed-in guest's profile, in the profile cache and on the back end (a match sends it).
        com.yy.appbase.kvo.UserInfoKS me = LocalSignIn.profile(activity, httpBackEnd.getBaseUrl());
        if (KvoModuleManager.getModule(com.yy.appbase.kvomodule.module.UserInfoModule.class) == null) {
            KvoModuleManager.registerModule(com.yy.appbase.kvomodule.module.UserInfoModule.class,
                    new com.yy.appbase.kvomodule.module.UserInfoModuleImpl());
        }
        KvoModuleManager.getModule(com.yy.appbase.kvomodule.module.UserInfoModule.class).getCacheUserInfo(me.uid).update(me);
        if (gameData != null) {
            java.util.Map<String, Object> profile = new java.util.HashMap<>();
            profile.put("uid", me.uid);
            profile.put("nick", me.nick);
            profile.put("avatar", me.avatar);
            profile.put("sex", me.sex);
            profile.put("birthday", me.birthday);
            gameData.profiles.put(me.uid, profile);
        }
        // The user-info service loads the profile once (a barrage sends it).
        serviceManager.getService(com.yy.appbase.service.IUserInfoService.class).getUserInfo(me.uid, list -> { });
        // Host: the honor (achievement) service; it counts the in-game emojis sent.
        serviceManager.setService(com.yy.appbase.service.IHonorService.class, emojiHonors::incrementAndGet);
        // Host: the coins module (balances, the coin check).
        coins = new coins.CoinsStandIn(environment);
        serviceManager.setService(com.yy.hiyo.coins.base.ICoinsService.class, coins);
        com.yy.game.module.gamemessage.GameMessageController gameMessages =
                new com.yy.game.module.gamemessage.GameMessageController(environment);
        serviceManager.setService(com.yy.hiyo.game.service.IGameMessageService.class, gameMessages);
        gameMessages.registerGameMsgNotify();
        com.yy.game.bean.GameDataModel.instance.registerGameNotify();
        com.yy.game.bean.GameDataModel.instance.registerGameResultNotify();
        new com.yy.game.gamemodule.pkgame.gameresult.GameResultWindowController(environment);
    }

    private coins.CoinsStandIn coins;
    private final java.util.concurrent.atomic.AtomicInteger emojiHonors = new java.util.concurrent.atomic.AtomicInteger();

    public coins.CoinsStandIn getCoins() {
        return coins;
    }

    /** Team games, team invites and the mode center. */
    private void startTeamGames() {
        // The game server holds the teams: create, join, leave, match, cancel, play again,
        // team/game info, heartbeat and template change, with the team pushes.
        teamGameHandlers = gameserver.TeamGameHandlers.register(gameServer);
        // The back end shortens the team's invite links for sharing and counts the mode center's users.
        teamGameHandlers.serveHttp(httpBackEnd);
    }

    public gameserver.TeamGameHandlers getTeamGameHandlers() {
        return teamGameHandlers;
    }

    /** Same-screen, single, indie and web games. */
    private void startSimpleGames() {
        simpleGames = gameserver.SimpleGameHandlers.install(gameServer, httpBackEnd);
        if (serviceManager.getService(com.yy.hiyo.game.service.IGameAudioService.class) == null) {
            serviceManager.setService(com.yy.hiyo.game.service.IGameAudioService.class,
                    new com.yy.hiyo.game.service.GameAudioService(activity.getApplicationContext()));
        }
        com.yy.hiyo.game.service.IGameCenterService center =
                serviceManager.getService(com.yy.hiyo.game.service.IGameCenterService.class);
        // Same-screen select page, single-game list and result page, AR video share page.
        new com.yy.game.gamemodule.simplegame.samescreen.SameScreenSelectController(environment);
        new com.yy.game.gamemodule.simplegame.single.list.SingleGameListController(environment);
        com.yy.game.gamemodule.simplegame.single.gameresult.SingleGameResultWindowController result =
                new com.yy.game.gamemodule.simplegame.single.gameresult.SingleGameResultWindowController(environment);
        result.registerMessage(com.yy.game.msg.GameMessageController.MSG_SINGLE_GAME_RESULT);
        result.registerMessage(com.yy.game.msg.GameMessageController.MSG_UPLOAD_SINGLE_GAME_RECORD);
        new com.yy.game.gamemodule.argame.GameMessageController(environment);
        if (center != null) {
            // The incentive bubble follows the game center's lifecycle from its constructor.
            new com.yy.game.gamemodule.simplegame.single.list.SingleGameController(environment)
                    .registerNotification(com.yy.hiyo.game.base.GameNotificationDef.SINGLE_GAME_SHOW_TOAST_VIEW);
        }
        // MPL activity result page: shown on its event.
        final com.yy.game.gamemodule.activity.mpl.MplRankGameResultWindowController mpl =
                new com.yy.game.gamemodule.activity.mpl.MplRankGameResultWindowController(environment);
        com.yy.framework.core.NotificationCenter.getGlobalInstance().register(
                com.yy.hiyo.game.base.GameNotificationDef.MPL_RANK_GAME_RESULT_SHOW, n -> {
                    if (n.extObj instanceof com.yy.game.gamemodule.activity.mpl.OnMplRankGameResultShowEvent) {
                        mpl.onMplRankGameResultShow((com.yy.game.gamemodule.activity.mpl.OnMplRankGameResultShowEvent) n.extObj);
                    }
                });
        // New-user result guide and the match-against-AI decision.
        com.yy.game.gamemodule.newuser.NewUserGameResultGuideController guide =
                new com.yy.game.gamemodule.newuser.NewUserGameResultGuideController(environment);
        guide.registerMessage(com.yy.game.msg.GameMessageDef.MSG_NEW_USER_GAME_RESULT_GUIDE);
        guide.registerMessage(com.yy.game.msg.GameMessageDef.MSG_NEW_USER_WIN_COUNT);
        guide.registerMessage(com.yy.game.msg.GameMessageDef.MSG_NEW_USER_GAME_WIN);
        guide.registerNotification(com.yy.framework.core.NotificationDef.N_LOGIN_ACCOUNT_CHANGED);
        com.yy.game.gamemodule.newuser.NewUserMatchAIController matchAi =
                new com.yy.game.gamemodule.newuser.NewUserMatchAIController(environment);
        matchAi.registerMessage(com.yy.game.msg.GameMessageDef.MSG_NEW_USER_MATCH_AI);
        matchAi.registerNotification(com.yy.framework.core.NotificationDef.N_LOGIN_ACCOUNT_CHANGED);
        matchAi.registerNotification(com.yy.hiyo.game.base.GameNotificationDef.GAME_MODLE_INIT);
        // The game SDK's bridge to the app.
        gameBridge = new com.yy.game.gamemodule.loader.GameBridge();
        gameBridge.setCocosProxyService(serviceManager.getService(com.yy.hiyo.game.service.ICocosProxyService.class));
        com.yy.hago.gamesdk.HagoGameSdk.init(gameBridge);
    }

    // R2G-BEGIN
    private gameserver.SimpleGameHandlers simpleGames;
    private com.yy.game.gamemodule.loader.GameBridge gameBridge;

    public gameserver.SimpleGameHandlers getSimpleGames() {
        return simpleGames;
    }

    public com.yy.game.gamemodule.loader.GameBridge getGameBridge() {
        return gameBridge;
    }
    // R2G-END

    /** Calls from a running game to the app, voice messages and growth helpers. */
    private void startGameCalls() {
        // Hosts: ads SDK, payment (answers unpaid), share SDK.
        if (serviceManager.getService(com.yy.hiyo.wallet.base.IAdService.class) == null) {
            serviceManager.setService(com.yy.hiyo.wallet.base.IAdService.class, new gamecalls.AdStandIn());
        }
        if (serviceManager.getService(com.yy.hiyo.wallet.base.IConsumeService.class) == null) {
            serviceManager.setService(com.yy.hiyo.wallet.base.IConsumeService.class, new gamecalls.PaymentStandIn());
        }
        if (serviceManager.getService(com.yy.hiyo.share.base.IIntlShareService.class) == null) {
            serviceManager.setService(com.yy.hiyo.share.base.IIntlShareService.class, new gamecalls.ShareStandIn());
        }
        if (serviceManager.getService(com.yy.hiyo.channel.base.IChannelCenterService.class) == null) {
            serviceManager.setService(com.yy.hiyo.channel.base.IChannelCenterService.class, new gamecalls.ChannelCenterStandIn());
        }
        // The binder of a running game's calls: each game player binds its game through it.
        gameCallAppBinder = new com.yy.game.module.jscallappmodule.GameCallAppBinder(environment,
                serviceManager.getService(com.yy.hiyo.game.service.ICocosProxyService.class));
        serviceManager.setService(com.yy.game.module.jscallappmodule.GameCallAppBinder.class, gameCallAppBinder);
    }

    private com.yy.game.module.jscallappmodule.GameCallAppBinder gameCallAppBinder;

    public com.yy.game.module.jscallappmodule.GameCallAppBinder getGameCallAppBinder() {
        return gameCallAppBinder;
    }

    /** Invites and sharing. */
    private void startInvites() {
        inviteService = new com.yy.game.module.gameinvite.GameInviteController(environment);
        serviceManager.setService(com.yy.hiyo.game.service.IGameInviteService.class, inviteService);
        serviceManager.setService(com.yy.hiyo.game.service.IPkGameInviteService.class, inviteService.getPkGameInviteService());
        serviceManager.setService(com.yy.hiyo.game.service.IGameInviteToChannelService.class,
                inviteService.getGameInviteToChannelService());
        // PK invites on the game server; IM messages go to the other user there, invites from
        // other users arrive through the IM stand-in.
        inviteHandlers = new gameserver.InviteHandlers(gameServer);
        final com.yy.game.module.gameinvite.GameInviteController invites = inviteService;
        serviceManager.setService(com.yy.hiyo.im.ImService.class, new im.ImStandIn(inviteHandlers,
                m -> invites.receiveGameInviteMsg(m, com.yy.hiyo.game.base.GameProDef.STATE_RECEIVE_INVITE)));
    }

    private gameserver.InviteHandlers inviteHandlers;

    public gameserver.InviteHandlers getInviteHandlers() {
        return inviteHandlers;
    }

    private com.yy.game.module.gameinvite.GameInviteController inviteService;

    public com.yy.game.module.gameinvite.GameInviteController getInviteService() {
        return inviteService;
    }
}
