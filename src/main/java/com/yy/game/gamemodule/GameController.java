/*
 * Game module controller that forwards rejected and timed-out invites and game exits to one
 * GameExtHandler. The constructor loads stored PK stats, registers a GameControllerLifecycle with
 * the game center service, and subscribes to GAME_REJECT_INVITE. A reject notification is resolved
 * to a GameInfo by game id before it is forwarded. Invite timeouts are forwarded only after
 * registerInviteListener has been called. pendingAudioMode is shared with GameControllerLifecycle:
 * it is set when a game finishes loading and restored when the game exits.
 */
package com.yy.game.gamemodule;

import com.yy.appbase.core.DefaultController;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.game.gamemodule.gameext.GameExtHandler;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.IMPKAcceptResBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInviteData;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.callback.IGameInviteTimeoutListener;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

public class GameController extends DefaultController {

    /**
     * Stays -1 until a load result other than errCode 1 records the system audio mode.
     */
    int pendingAudioMode = -1;

    GameExtHandler gameExtHandler = new GameExtHandler();

    IGameCenterService gameCenterService;

    GameController(Environment env, IGameCenterService gameCenterService) {
        super(env);
        this.gameCenterService = gameCenterService;
        PkGameStatsReporter.INSTANCE.loadFromLocal();
        // gameLifecycleListener is declared below, but field initializers run after super(env) and
        // before this body, so it is already non-null here.
        gameCenterService.registerGameLifecycle(gameLifecycleListener);
        NotificationCenter.getGlobalInstance().register(GameNotificationDef.GAME_REJECT_INVITE, this);
    }

    private IGameLifecycle gameLifecycleListener = new GameControllerLifecycle(this);

    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        // Only the reject-invite notification is handled here; every other notification goes only
        // to the superclass.
        if (notification.id == GameNotificationDef.GAME_REJECT_INVITE) {
            if (notification.extObj instanceof IMPKAcceptResBean) {
                IMPKAcceptResBean rejectNotifyModel = (IMPKAcceptResBean) notification.extObj;
                IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
                GameInfo gameInfo = gameInfoService.getGameInfoByGid(rejectNotifyModel.getGameId());
                // A game id with no known GameInfo is logged and dropped, so the handler never
                // receives a null game.
                if (gameInfo == null) {
                    MLog.error("GameControllerNew", "GAME_REJECT_INVITE gameinfo == null");
                    return;
                }
                gameExtHandler.onGameInviteRejected(gameInfo);
            }
        }
    }

    /**
     * The constructor does not register this listener, so timeouts reach gameExtHandler only after
     * this is called. Null invite data or a null game info is ignored.
     */
    public void registerInviteListener() {
        IGameInviteService gameInviteService = getServiceManager().getService(IGameInviteService.class);
        gameInviteService.registerGameInviteTimeoutListener(new IGameInviteTimeoutListener() {
            @Override
            public void onGameInviteTimeout(GameInviteData gameInviteData) {
                if (gameInviteData == null) {
                    return;
                }
                GameInfo gameInfo = gameInviteData.mGameInfo;
                if (gameInfo == null) {
                    return;
                }
                gameExtHandler.onGameInviteTimeout(gameInfo);
            }
        });
    }
}
