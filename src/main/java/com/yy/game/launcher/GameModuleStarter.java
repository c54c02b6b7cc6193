/*
 * Wires the game module into a running app from one Activity. start() initialises the runtime
 * context and brings up the game server and HTTP back end, then creates the Environment and
 * ServiceManager and runs the start steps in a fixed order. The steps share state through fields
 * such as gameCenter, gameData, coins, voiceRooms and teamGameHandlers, so later steps read what
 * earlier ones set. The getters expose each created part, and they return null until start() has
 * set it. Configurations are registered after all steps, and N_STARTUP_FINISHED is the last thing
 * sent.
 */
package com.yy.game.launcher;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.growth.DesktopShortcutController;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.kvomodule.module.UserInfoModuleImpl;
import com.yy.appbase.service.DBService;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.IHonorService;
import com.yy.appbase.service.IOOSService;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.IWebService;
import com.yy.appbase.service.ServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.UserInfoService;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfigLoader;
import com.yy.appbase.unifyconfig.config.TeamGameConfigData;
import com.yy.appbase.unifyconfig.config.TeamGameMatchMsgsConfig;
import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.game.bean.GameDataModel;
import com.yy.game.cocos2d.CocosProxyService;
import com.yy.game.data.GameInfoService;
import com.yy.game.data.GameModuleImpl;
import com.yy.game.download.BuiltInGameManager;
import com.yy.game.download.GameDownloadManager;
import com.yy.game.download.version.GameVersionController;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.gamemodule.activity.mpl.MplRankGameResultWindowController;
import com.yy.game.gamemodule.activity.mpl.OnMplRankGameResultShowEvent;
import com.yy.game.gamemodule.loader.GameBridge;
import com.yy.game.gamemodule.newuser.NewUserGameResultGuideController;
import com.yy.game.gamemodule.newuser.NewUserMatchAIController;
import com.yy.game.gamemodule.pkgame.gameresult.GameResultWindowController;
import com.yy.game.gamemodule.simplegame.samescreen.SameScreenSelectController;
import com.yy.game.gamemodule.simplegame.single.gameresult.SingleGameResultWindowController;
import com.yy.game.gamemodule.simplegame.single.list.SingleGameController;
import com.yy.game.gamemodule.simplegame.single.list.SingleGameListController;
import com.yy.game.gamemodule.source.GameSourceController;
import com.yy.game.growth.GameShortcutController;
import com.yy.game.module.audiorecord.GameAudioRecordHandler;
import com.yy.game.module.channelgame.model.GameListModel;
import com.yy.game.module.gameicon.GameIconController;
import com.yy.game.module.gameresultshare.GameResultShareService;
import com.yy.game.gamemodule.teamgame.teammatch.TeamMatchGame;
import com.yy.game.module.gameinvite.GameInviteController;
import com.yy.game.module.jscallappmodule.GameCallAppBinder;
import com.yy.game.module.officialmsg.OfficialMsgServiceImpl;
import com.yy.game.msg.GameMessageDef;
import com.yy.hago.gamesdk.HagoGameSdk;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.hiyo.coins.base.ICoinsService;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.GameProDef;
import com.yy.hiyo.game.base.config.GameEmojiConfig;
import com.yy.hiyo.game.base.config.GameShareConfig;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.hiyo.game.kvomodule.GameInfoModuleData;
import com.yy.hiyo.game.service.GameAudioService;
import com.yy.hiyo.game.service.GameService;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameAudioService;
import com.yy.hiyo.game.service.IGameResultShareService;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IGameInviteToChannelService;
import com.yy.hiyo.game.service.IGameMessageService;
import com.yy.hiyo.game.service.IGameOfficialMsgService;
import com.yy.hiyo.game.service.IGameService;
import com.yy.hiyo.game.service.IPkGameInviteService;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.record.base.IRecordService;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.friend.IFriendServices;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.sticker.IStickerService;
import com.yy.hiyo.videorecord.IVideoPlayService;
import com.yy.hiyo.videorecord.IVideoRecordService;
import com.yy.hiyo.voice.base.roomvoice.IRoomManagerService;
import com.yy.hiyo.wallet.base.IAdService;
import com.yy.hiyo.wallet.base.IConsumeService;

import channel.ChannelPageHost;
import channel.RoomServiceStandIn;
import coins.CoinsStandIn;
import gamecalls.AdStandIn;
import gamecalls.AppPagesStandIn;
import gamecalls.ChannelCenterStandIn;
import gamecalls.GoldInfoStandIn;
import gamecalls.PaymentStandIn;
import gamecalls.RelationStandIn;
import gamecalls.ShareStandIn;
import gameserver.AppWebHandlers;
import gameserver.ArGameHandlers;
import gameserver.ConfigHandlers;
import gameserver.GameDataHandlers;
import gameserver.GameNetHandlers;
import gameserver.GameServer;
import gameserver.HttpBackEnd;
import gameserver.InviteHandlers;
import gameserver.PackageCdn;
import gameserver.PkGameHandlers;
import gameserver.SimpleGameHandlers;
import gameserver.SubAccountHandlers;
import gameserver.TeamGameHandlers;
import im.ImStandIn;
import profile.ProfilePageStandIn;
import record.RecordDevice;
import room.RoomGameHost;
import signin.LocalSignIn;
import video.CameraRecorder;
import video.ObjectStorage;
import video.StickerUnpacker;
import video.VideoPlayerDevice;
import voice.VoiceRoomStandIn;
import web.WebPageStandIn;

import java.io.File;

/**
 * Creates the app around the game module: the environment, the service registry, the module's
 * controllers and services, each registered for what it handles. Each part of the module is
 * started in its own method below.
 */
public final class GameModuleStarter {

    /**
     * Source of the application context, the debuggable flag and the cache folder used by the
     * package CDN, web games and object storage.
     */
    private final Activity activity;
    /**
     * Null until start() runs, like the other created parts.
     */
    private Environment environment;
    private ServiceManager serviceManager;
    private GameServer gameServer;
    private HttpBackEnd httpBackEnd;
    private TeamGameHandlers teamGameHandlers;

    /**
     * Only keeps the activity; nothing is created until start().
     */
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
        // Tests the FLAG_DEBUGGABLE bit of the app's flags: any flags value with that bit set
        // gives true.
        boolean debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Goes first because later code reads RuntimeContext.sApplicationContext, for example
        // GameShortcutExperiment's icon loading and toasts.
        RuntimeContext.init(activity.getApplicationContext(), debuggable);
        // Hosts: the game server and the HTTP back end answer on this machine.
        gameServer = GameServer.install();
        // Started before any step because the handler groups register on it. Its base URL also
        // feeds the API host, the resource CDN host and the guest profile.
        httpBackEnd = HttpBackEnd.start();
        // The API host is set only once HttpBackEnd.start has returned, since it needs the back
        // end's base URL.
        UriProvider.setApiHost(httpBackEnd.getBaseUrl());
        // The run-time resources (GameResources) come from the package CDN stand-in on the back end.
        com.yy.hiyo.dyres.api.DyResLoader.setCdnHost(httpBackEnd.getBaseUrl());
        // Runs before the steps, so the uid that startGamePackages captures for the version
        // registry is read after sign-in.
        LocalSignIn.signIn(activity);

        environment = new Environment(activity);
        serviceManager = new ServiceManager();
        // Publishes this registry to code that reaches services through ServiceManagerProxy rather
        // than through a controller.
        ServiceManagerProxy.setServiceManager(serviceManager);
        // Must precede the steps, which register KVO modules against this same registry and
        // environment.
        KvoModuleManager.init(serviceManager, environment);

        // The order carries dependencies through fields. startPkGames reads gameData from
        // startGameData and sets coins and voiceRooms. startGameCalls reads gameData.friends,
        // startRoomCalls needs gameCenter and voiceRooms, and startInvites uses teamGameHandlers.
        // Moving a step ahead of its source hands it a null field.
        startGameCenter();
        startEngineBridge();
        startGamePackages();
        startGameData();
        startPkGames();
        startTeamGames();
        startSimpleGames();
        startGameCalls();
        startRoomCalls();
        startWebGames();
        startArGames();
        startInvites();
        // The center's invite-timeout listener needs the invite service, registered above.
        gameCenter.registerInviteListener();
        // The back end's configurations (game emojis, share texts, the team lobby's background, rule
        // page and default barrages), loaded into UnifyConfig now that their readers listen.
        configServer = ConfigHandlers.register(httpBackEnd);
        // Each BssCode is paired with a constructor reference that builds that code's config type;
        // for example, TEAM_GAME_CONFIG goes with TeamGameConfigData.
        configLoader.register(BssCode.GAME_EMOJIS, GameEmojiConfig::new);
        configLoader.register(BssCode.GAME_SHARE_CONFIG, GameShareConfig::new);
        configLoader.register(BssCode.TEAM_GAME_CONFIG, TeamGameConfigData::new);
        configLoader.register(BssCode.TEAM_GAME_MATCH_MSGS, TeamGameMatchMsgsConfig::new);
        // The start is finished: the game icon notices load from the DB (until then they queue).
        NotificationCenter.getGlobalInstance().notify(new Notification(NotificationDef.N_STARTUP_FINISHED));
    }

    /** Game center and the module core. */
    private void startGameCenter() {
        // Registered under IGameCenterService, which GameShortcutController asks for the game
        // being played.
        gameCenter = new GameCenterService(environment);
        serviceManager.setService(IGameCenterService.class, gameCenter);
    }

    /**
     * Set by the first step. start() later calls registerInviteListener on it, and the team and
     * room steps use it.
     */
    private GameCenterService gameCenter;

    public GameCenterService getGameCenter() {
        return gameCenter;
    }

    /** Game engine bridge. */
    private void startEngineBridge() {
        // The registry between a running game and the app; GameEngineHost attaches each game view.
        serviceManager.setService(ICocosProxyService.class,
                new CocosProxyService());
        // The game's own servers: websocket, proxy channel and HTTP store on 127.0.0.1.
        GameNetHandlers.register(gameServer, httpBackEnd);
    }

    /** Game packages: downloads, versions, built-in games. */
    private void startGamePackages() {
        // Host: the package CDN serves packages and patches from a folder on the HTTP back end.
        PackageCdn.install(httpBackEnd, new File(activity.getCacheDir(), "package_cdn"));
        // The game service owns a new GameDownloadManager created here.
        serviceManager.setService(IGameService.class,
                new GameService(new GameDownloadManager()));
        // The per-account version registry loads, listens to game list changes and cleans idle games.
        GameVersionController versionController =
                new GameVersionController();
        // Its deferred half listens to the game list, whose service startGameData registers later in the start.
        if (!RuntimeContext.sIsAppStartFinished) {
            // Reached only while sIsAppStartFinished is false. Otherwise the lifecycle
            // registration is skipped entirely.
            YYTaskExecutor.postToMainThread(versionController::registerLifecycle);
        }
        // A sign-in follows the account: another account than the registry's reloads it for that one.
        final long[] registryUid = {com.yy.appbase.account.AccountUtil.getUid()};
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, n -> {
            // For example, with registry uid 100 and a login as 200, the uid becomes 200 and the
            // registry reloads; a second notice for 200 changes nothing.
            if (registryUid[0] != com.yy.appbase.account.AccountUtil.getUid()) {
                registryUid[0] = com.yy.appbase.account.AccountUtil.getUid();
                versionController.onAccountChanged(true);
            }
        });
        // Play records come from the DB service, registered later in the start.
        YYTaskExecutor.postToMainThread(versionController::loadPlayRecords);
        // No callback is passed, so nothing here waits for the built-in games to load.
        BuiltInGameManager.getInstance().loadBuiltInGames(null);
        new GameSourceController(environment);
    }

    /** Play records, game info and the module's data services; voice messages and growth. */
    private void startGameData() {
        // Installed first in this step because its profiles and friends maps are filled by
        // startPkGames and read by startGameCalls.
        gameData = GameDataHandlers.install(gameServer, httpBackEnd);
        // Uses the application context rather than the activity.
        serviceManager.setService(IDBService.class,
                new DBService(activity.getApplicationContext()));
        serviceManager.setService(IUserInfoService.class, new UserInfoService());
        GameInfoService gameInfoService = new GameInfoService();
        serviceManager.setService(IGameInfoService.class, gameInfoService);
        KvoModuleManager.registerModule(GameInfoModule.class,
                new GameModuleImpl(new GameInfoModuleData()));
        // Runs only after both the service and its KVO module are registered.
        gameInfoService.loadGameList();
        // A local model; both requests pass a null callback, so their results are not awaited
        // here.
        GameListModel roomGameLists = new GameListModel();
        roomGameLists.requestGameList(null);
        roomGameLists.requestInVoiceRoomGameList(null);
        GameIconController gameIcon = new GameIconController(environment);
        gameIcon.registerMessage(BaseMsgDef.ON_RECEIVE_GAME_ICON_NOTIFY);
        gameIcon.registerMessage(BaseMsgDef.QUERY_CURRENT_GAME_ICON_ID);
        // Hears the N_STARTUP_FINISHED that start() sends as its last statement.
        gameIcon.registerNotification(NotificationDef.N_STARTUP_FINISHED);
        gameIcon.registerNotification(NotificationDef.N_LOGIN_ACCOUNT_CHANGED);
        // Voice messages (recorder/player device stand-in), growth helpers.
        serviceManager.setService(IRecordService.class, new RecordDevice(activity));
        // Kept in a field for getAudioRecordHandler; bind is called on it once, here.
        audioRecordHandler = new GameAudioRecordHandler(environment);
        audioRecordHandler.bind();
        serviceManager.setService(IRoomService.class, new RoomServiceStandIn());
        new DesktopShortcutController(environment);
    }

    /**
     * Set by startGameData, and read by startPkGames and startGameCalls, which both run after it.
     */
    private GameDataHandlers gameData;
    private GameAudioRecordHandler audioRecordHandler;

    public GameDataHandlers getGameData() {
        return gameData;
    }

    public GameAudioRecordHandler getAudioRecordHandler() {
        return audioRecordHandler;
    }

    /** PK games. */
    private void startPkGames() {
        PkGameHandlers.install(gameServer, httpBackEnd);
        new AppWebHandlers(gameServer); // the app-web messages of GameJsModel
        // The signed-in guest's profile, in the profile cache and on the back end (a match sends it).
        UserInfoKS me = LocalSignIn.profile(activity, httpBackEnd.getBaseUrl());
        // The user-info module is registered before the next line fetches its cache entry.
        KvoModuleManager.registerModule(UserInfoModule.class, new UserInfoModuleImpl());
        // The cache entry for the guest's uid is updated in place with the signed-in profile.
        KvoModuleManager.getModule(UserInfoModule.class).getCacheUserInfo(me.uid).update(me);
        // Five profile fields are copied into a plain map and stored in gameData.profiles under
        // the same uid, which requires startGameData to have run.
        java.util.Map<String, Object> profile = new java.util.HashMap<>();
        profile.put("uid", me.uid);
        profile.put("nick", me.nick);
        profile.put("avatar", me.avatar);
        profile.put("sex", me.sex);
        profile.put("birthday", me.birthday);
        gameData.profiles.put(me.uid, profile);
        // The user-info service loads the profile once (a barrage sends it).
        serviceManager.getService(IUserInfoService.class).getUserInfo(me.uid, list -> { });
        // Host: the honor (achievement) service; it counts the in-game emojis sent.
        serviceManager.setService(IHonorService.class, emojiHonors::incrementAndGet);
        // Host: the coins module (balances, the coin check).
        coins = new CoinsStandIn(environment);
        // The coins field set just above is the instance that settleGoldRound later settles
        // against.
        serviceManager.setService(ICoinsService.class, coins);
        // A gold round's result wins or loses each player the entry coins on the coins host.
        PkGameHandlers.get().onGoldRoundEnded = this::settleGoldRound;
        // Host: the voice rooms (a PK game joins its room's mic states).
        voiceRooms = new VoiceRoomStandIn();
        // The same instance stays in voiceRooms for startRoomCalls.
        serviceManager.setService(IRoomManagerService.class, voiceRooms);
        com.yy.game.module.gamemessage.GameMessageController gameMessages =
                new com.yy.game.module.gamemessage.GameMessageController(environment);
        // Registered as a service before registerGameMsgNotify attaches its notify handling.
        serviceManager.setService(IGameMessageService.class, gameMessages);
        gameMessages.registerGameMsgNotify();
        GameDataModel.instance.registerGameNotify();
        GameDataModel.instance.registerGameResultNotify();
        new GameResultWindowController(environment);
        // The result page's tips, from the back end's configuration.
        com.yy.game.gamemodule.pkgame.gameresult.GameResultTipsManager.Instance.initConfig();
    }

    /**
     * Created in startPkGames. settleGoldRound, hooked to both the PK and the team gold-round
     * ends, reads it, so both kinds of round settle on this one instance.
     */
    private CoinsStandIn coins;

    /** A winner gains the entry coins, a loser pays them, a player who neither won nor lost (null) keeps them. */
    private void settleGoldRound(long uid, Boolean won) {
        // With entryCoins 100, won true settles +100, false settles -100 and null settles 0. The
        // null check comes first, because unboxing a null won would throw.
        coins.settleRound(uid, won == null ? 0 : won ? coins.entryCoins : -coins.entryCoins);
    }

    /**
     * Counts IHonorService calls, since startPkGames registers its incrementAndGet as that
     * service. It is final and created with the object, so it is never null when that reference is
     * called.
     */
    private final java.util.concurrent.atomic.AtomicInteger emojiHonors = new java.util.concurrent.atomic.AtomicInteger();

    public CoinsStandIn getCoins() {
        return coins;
    }

    /**
     * Created in startPkGames; startRoomCalls passes it to RoomGameHost.
     */
    private VoiceRoomStandIn voiceRooms;

    public VoiceRoomStandIn getVoiceRooms() {
        return voiceRooms;
    }

    /** Team games, team invites and the mode center. */
    private void startTeamGames() {
        // The game server holds the teams: create, join, leave, match, cancel, play again,
        // team/game info, heartbeat and template change, with the team pushes.
        teamGameHandlers = TeamGameHandlers.register(gameServer);
        // The back end shortens the team's invite links for sharing and counts the mode center's users.
        teamGameHandlers.serveHttp(httpBackEnd);
        // A gold round's end wins or loses each player the entry coins on the coins host.
        teamGameHandlers.onGoldRoundEnded = this::settleGoldRound;
        // Host: the profile page a team seat opens.
        profilePage = new ProfilePageStandIn(environment);
        // The team service hears the team pushes from the start: an IM invite's accept opens its team.
        ((TeamMatchGame) gameCenter.getControllerManager().getModuleController(4, environment).resolveTeamMatchHandler()).getTeamService();
    }

    /**
     * Set near the end of start(), after every step; null before that.
     */
    private ConfigHandlers configServer;
    /**
     * Created with the object, unlike the other parts, so getConfigLoader is never null.
     */
    private final UnifyConfigLoader configLoader = new UnifyConfigLoader();

    public ConfigHandlers getConfigServer() {
        return configServer;
    }

    public UnifyConfigLoader getConfigLoader() {
        return configLoader;
    }

    private ProfilePageStandIn profilePage;

    public ProfilePageStandIn getProfilePage() {
        return profilePage;
    }

    /**
     * Set by startTeamGames. startInvites later hooks onTeamEnded on these handlers, and their
     * gold rounds settle through the same settleGoldRound as PK games.
     */
    public TeamGameHandlers getTeamGameHandlers() {
        return teamGameHandlers;
    }

    /** Same-screen, single, indie and web games. */
    private void startSimpleGames() {
        simpleGames = SimpleGameHandlers.install(gameServer, httpBackEnd);
        serviceManager.setService(IGameAudioService.class,
                new GameAudioService(activity.getApplicationContext()));
        // Same-screen select page, single-game list and result page, AR video share page.
        new SameScreenSelectController(environment);
        new SingleGameListController(environment);
        // Kept as a local only to register its two messages. Those come from
        // com.yy.game.msg.GameMessageController, not from the argame class of the same simple name
        // built below.
        SingleGameResultWindowController result =
                new SingleGameResultWindowController(environment);
        result.registerMessage(com.yy.game.msg.GameMessageController.MSG_SINGLE_GAME_RESULT);
        result.registerMessage(com.yy.game.msg.GameMessageController.MSG_UPLOAD_SINGLE_GAME_RECORD);
        serviceManager.setService(IGameResultShareService.class, new GameResultShareService());
        new com.yy.game.gamemodule.argame.GameMessageController(environment);
        // The incentive bubble follows the game center's lifecycle from its constructor.
        new SingleGameController(environment)
                .registerNotification(GameNotificationDef.SINGLE_GAME_SHOW_TOAST_VIEW);
        // MPL activity result page: shown on its event.
        final MplRankGameResultWindowController mpl =
                new MplRankGameResultWindowController(environment);
        NotificationCenter.getGlobalInstance().register(
                GameNotificationDef.MPL_RANK_GAME_RESULT_SHOW, n -> {
                    // Notifications whose extObj is not an OnMplRankGameResultShowEvent, null
                    // included, are ignored.
                    if (n.extObj instanceof OnMplRankGameResultShowEvent) {
                        mpl.onMplRankGameResultShow((OnMplRankGameResultShowEvent) n.extObj);
                    }
                });
        // New-user result guide and the match-against-AI decision.
        NewUserGameResultGuideController guide =
                new NewUserGameResultGuideController(environment);
        // All three new-user messages go to this one guide controller, which also hears account
        // changes.
        guide.registerMessage(GameMessageDef.MSG_NEW_USER_GAME_RESULT_GUIDE);
        guide.registerMessage(GameMessageDef.MSG_NEW_USER_WIN_COUNT);
        guide.registerMessage(GameMessageDef.MSG_NEW_USER_GAME_WIN);
        guide.registerNotification(NotificationDef.N_LOGIN_ACCOUNT_CHANGED);
        NewUserMatchAIController matchAi =
                new NewUserMatchAIController(environment);
        // Besides its message, the AI-match controller listens for account changes and
        // GAME_MODLE_INIT.
        matchAi.registerMessage(GameMessageDef.MSG_NEW_USER_MATCH_AI);
        matchAi.registerNotification(NotificationDef.N_LOGIN_ACCOUNT_CHANGED);
        matchAi.registerNotification(GameNotificationDef.GAME_MODLE_INIT);
        // The game SDK's bridge to the app.
        gameBridge = new GameBridge();
        // Reads the proxy that startEngineBridge registered; that step runs earlier, so the lookup
        // finds it.
        gameBridge.setCocosProxyService(serviceManager.getService(ICocosProxyService.class));
        // The bridge gets its proxy before HagoGameSdk.init receives it.
        HagoGameSdk.init(gameBridge);
        // Host: the channel and IM pages an indie game returns the user to.
        channelPages = new ChannelPageHost();
    }

    private ChannelPageHost channelPages;

    public ChannelPageHost getChannelPages() {
        return channelPages;
    }

    private SimpleGameHandlers simpleGames;
    private GameBridge gameBridge;

    public SimpleGameHandlers getSimpleGames() {
        return simpleGames;
    }

    public GameBridge getGameBridge() {
        return gameBridge;
    }

    /** Calls from a running game to the app, voice messages and growth helpers. */
    private void startGameCalls() {
        // Hosts: ads SDK, payment (answers unpaid), share SDK.
        serviceManager.setService(IAdService.class, new AdStandIn());
        serviceManager.setService(IConsumeService.class, new PaymentStandIn());
        serviceManager.setService(IIntlShareService.class, new ShareStandIn());
        serviceManager.setService(IChannelCenterService.class, new ChannelCenterStandIn());
        // Host: relations and friends (the game server's friend lists).
        RelationStandIn relations = new RelationStandIn(gameData.friends);
        // One instance serves both IRelationService and IFriendServices, reading gameData.friends.
        // Relation and friend lookups therefore see the same lists the game server fills.
        serviceManager.setService(IRelationService.class, relations);
        serviceManager.setService(IFriendServices.class, relations);
        // Host: the wallet's gold query (the coins host's balance).
        new GoldInfoStandIn(environment);
        // A game's desktop-shortcut requests.
        new GameShortcutController(environment);
        // Hosts: the app's share menu and home page (a game's share-menu and go-home messages).
        appPages = new AppPagesStandIn(environment);
        // The binder of a running game's calls: each game player binds its game through it.
        gameCallAppBinder = new GameCallAppBinder(environment,
                serviceManager.getService(ICocosProxyService.class));
        // The binder gets the same ICocosProxyService instance as the game bridge and is
        // registered under its own class.
        serviceManager.setService(GameCallAppBinder.class, gameCallAppBinder);
    }

    private GameCallAppBinder gameCallAppBinder;
    private AppPagesStandIn appPages;

    public AppPagesStandIn getAppPages() {
        return appPages;
    }

    public GameCallAppBinder getGameCallAppBinder() {
        return gameCallAppBinder;
    }

    /** A running game's room controls (seats, mic, gift panel, status, component location). */
    private void startRoomCalls() {
        // Host: the voice room that starts a game in itself; its player hands the room handlers
        // the room's bridge (GameCallAppBinder binds them).
        roomGames = new RoomGameHost(gameCenter, voiceRooms);
    }

    /**
     * Built by startRoomCalls from gameCenter and voiceRooms, both of which must be set by earlier
     * steps.
     */
    private RoomGameHost roomGames;

    public RoomGameHost getRoomGames() {
        return roomGames;
    }

    /** Web games (mode 9). */
    private void startWebGames() {
        // Host: the web games' pages (a game's url) on the HTTP back end; the mode-9 and mode-11
        // modules play them (WebGamePlayer, WebGameView).
        httpBackEnd.serveFolder("/webgame/", new File(activity.getCacheDir(), "webgames"));
    }

    /** AR games: recording, preview and share. */
    private void startArGames() {
        // Devices: the camera recorder (GameEngineHost gives an AR game its VideoRecorderLoader),
        // the sticker unpacker, the video players; the storage server on the HTTP back end.
        serviceManager.setService(IVideoRecordService.class, new CameraRecorder());
        // These devices and the object storage are registered before ArGameHandlers is installed.
        serviceManager.setService(IStickerService.class, new StickerUnpacker());
        serviceManager.setService(IVideoPlayService.class, new VideoPlayerDevice());
        // Object storage keeps its files under the cache folder oos and is reached through the
        // back end.
        serviceManager.setService(IOOSService.class,
                new ObjectStorage(httpBackEnd, new File(activity.getCacheDir(), "oos")));
        // The BBS publishes the shared videos (the short links come from the back end's shortener).
        arGames = ArGameHandlers.install(gameServer);
        // The debug record window (record, stop, snapshot and export through the camera recorder).
        new com.yy.game.test.GameTestController(environment)
                .registerMessage(com.yy.appbase.AppbaseMsgDef.ChannelMsgDef.OPEN_GAME_TEST_WINDOW);
    }

    /**
     * Set by startArGames from ArGameHandlers.install, which takes only the game server.
     */
    private ArGameHandlers arGames;

    public ArGameHandlers getArGames() {
        return arGames;
    }

    /** Invites and sharing. */
    private void startInvites() {
        // Official accounts: the game's subscribe calls; the sub-account requests on the game server.
        serviceManager.setService(IGameOfficialMsgService.class, new OfficialMsgServiceImpl(environment));
        // Built on the game server and kept for getSubAccounts.
        subAccounts = new SubAccountHandlers(gameServer);
        inviteService = new GameInviteController(environment);
        // One controller fills three registrations: itself as IGameInviteService, and its PK and
        // to-channel invite services under their own interfaces.
        serviceManager.setService(IGameInviteService.class, inviteService);
        serviceManager.setService(IPkGameInviteService.class, inviteService.getPkGameInviteService());
        serviceManager.setService(IGameInviteToChannelService.class,
                inviteService.getGameInviteToChannelService());
        // PK invites on the game server; IM messages go to the other user there, invites from
        // other users arrive through the IM stand-in.
        inviteHandlers = new InviteHandlers(gameServer);
        // The lambdas below capture this local, so they keep calling the controller created in
        // this step.
        final GameInviteController invites = inviteService;
        // An incoming invite is delivered with STATE_RECEIVE_INVITE. An invalidation passes the
        // sender's uid, the PK id and the game id.
        serviceManager.setService(ImService.class, new ImStandIn(inviteHandlers,
                m -> invites.receiveGameInviteMsg(m, GameProDef.STATE_RECEIVE_INVITE),
                m -> invites.receiveGameInvalidMsg(m.getFromUserId(), m.getPkId(), m.getGameId())));
        // A team that ends makes the IM invites to it no longer valid.
        teamGameHandlers.onTeamEnded = inviteHandlers::teamEnded;
        // Host: the in-app web window (the mode center's game web page) records the pages it loads.
        serviceManager.setService(IWebService.class, new WebPageStandIn());
    }

    private SubAccountHandlers subAccounts;

    public SubAccountHandlers getSubAccounts() {
        return subAccounts;
    }

    /**
     * startInvites hooks its teamEnded to teamGameHandlers.onTeamEnded, which relies on
     * startTeamGames having run first.
     */
    private InviteHandlers inviteHandlers;

    public InviteHandlers getInviteHandlers() {
        return inviteHandlers;
    }

    private GameInviteController inviteService;

    public GameInviteController getInviteService() {
        return inviteService;
    }
}
