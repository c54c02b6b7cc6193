package com.yy.game.module.gameinvite;

import com.yy.appbase.core.DefaultController;
import com.yy.appbase.im.GameMessageModel;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameTeamInviteService;
import com.yy.hiyo.im.ImDataFactory;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.ImMsgReqParam;

/**
 * Invites a friend into a team by IM: a team-invite chat message (the team id rides as the
 * invite id) is sent to the friend.
 */
public class TeamGameInviteController extends DefaultController implements IGameTeamInviteService {
    private static final String TAG = "TeamGameInviteController";
    /** Message type of a team invite. */
    public static final int MSG_TYPE_TEAM_INVITE = 3;

    public TeamGameInviteController(Environment environment) {
        super(environment);
    }

    @Override
    public void teamInviteByIm(String gid, final String teamId, int count, final long targetUid) {
        IGameInfoService infoService = getServiceManager() == null ? null : getServiceManager().getService(IGameInfoService.class);
        final GameInfo gameInfo = infoService == null ? null : infoService.getGameInfoByGid(gid);
        if (gameInfo == null) {
            MLog.error(TAG, "teamInviteByIm unknown game %s", gid);
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "teamInviteByIm gid:%s, team:%s, count:%d, to:%d", gid, teamId, count, targetUid);
        }
        final GameMessageModel model = new GameMessageModel();
        model.setGameId(gameInfo.getGid());
        model.setGameName(gameInfo.getGname());
        model.setToUserId(targetUid);
        model.setPkId(teamId);
        model.setType(MSG_TYPE_TEAM_INVITE);
        model.setGameVersion(gameInfo.getModulerVer());
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ImMsgReqParam msgReq = ImDataFactory.INSTANCE.sendPkMsg(model);
                if (msgReq != null && getServiceManager() != null) {
                    ImService imService = getServiceManager().getService(ImService.class);
                    if (imService != null) {
                        imService.getSendService().sendOldIMHttpMsg(msgReq, null);
                    }
                }
            }
        });
    }
}
