/*
 * Turns a GameMsgBean into a chat message model of type MSG_TYPE_GAME_INVITE, then builds and
 * sends the IM request on a worker thread. The game's name and version are added only when the
 * game info service knows the game id. A missing service or an unknown game still sends the
 * invite, just without those fields. A null bean is ignored, and the invite is dropped when
 * ImDataFactory builds no request or the IM service is absent.
 */
package com.yy.game.module.gameinvite;

import com.yy.appbase.core.DefaultController;
import com.yy.appbase.im.GameMessageModel;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.GameMsgBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IMsgInviteService;
import com.yy.hiyo.im.ImDataFactory;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.ImMsgReqParam;

/**
 * Sends the game invites a game asks for (hg.gameInvite) as chat messages to the invited user.
 */
public class MsgInviteController extends DefaultController implements IMsgInviteService {
    private static final String TAG = "MsgInviteController";
    /** Message type of a game invite. */
    public static final int MSG_TYPE_GAME_INVITE = 1;

    public MsgInviteController(Environment environment) {
        super(environment);
    }

    @Override
    public void inviteGame(GameMsgBean bean) {
        if (bean == null) {
            return;
        }
        IGameInfoService infoService = getServiceManager() == null ? null : getServiceManager().getService(IGameInfoService.class);
        GameInfo gameInfo = infoService == null ? null : infoService.getGameInfoByGid(bean.getGameId());
        // Filled completely before the worker is started and not touched afterwards, so the worker
        // reads a finished model.
        final GameMessageModel model = new GameMessageModel();
        model.setGameId(bean.getGameId());
        model.setToUserId(bean.getToUserId());
        model.setType(MSG_TYPE_GAME_INVITE);
        if (gameInfo != null) {
            model.setGameName(gameInfo.getGname());
            model.setGameVersion(gameInfo.getModulerVer());
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "inviteGame gid:%s, to:%d", bean.getGameId(), bean.getToUserId());
        }
        // Building and sending run off the caller's thread, and the service manager is checked
        // again there.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ImMsgReqParam msgReq = ImDataFactory.INSTANCE.sendPkMsg(model);
                if (msgReq != null && getServiceManager() != null) {
                    ImService imService = getServiceManager().getService(ImService.class);
                    if (imService != null) {
                        // No callback is passed, so inviteGame has already returned and learns
                        // nothing of how the send went.
                        imService.getSendService().sendOldIMHttpMsg(msgReq, null);
                    }
                }
            }
        });
    }
}
