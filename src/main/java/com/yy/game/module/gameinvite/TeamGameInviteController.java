/*
 * Handles chat-based team invites for team games. teamImInviteReq asks the server for a team for
 * the target. When onTeamLeft delivers that team, it records a sent invite, sends the chat message
 * through teamInviteByIm and gives the team id to the caller. teamImCancelInviteReq forwards a
 * cancel to the protocol helper, and teamImAcceptReq forwards an answer, starting team matching on
 * the main thread once the invite is accepted. Both teamImInviteReq and teamImAcceptReq fail their
 * callback with -1 for an unknown gid, while teamInviteByIm only logs.
 */
package com.yy.game.module.gameinvite;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.service.IUserInfoService;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.TeamGameProtocolHelper;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.InviteCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.PlayerReadyCallback;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamStateListener;
import com.yy.hiyo.game.base.GameProDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IGameTeamInviteService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.im.ImDataFactory;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.ImMsgReqParam;

/**
 * Invites a friend into a team by IM: a team-invite chat message (the team id rides as the
 * invite id) is sent to the friend. An IM invite from the chat has the server make a team for it
 * (listed as a sent invite, cancelled from the list), and the friend's accept joins that team.
 */
public class TeamGameInviteController extends DefaultController implements IGameTeamInviteService {
    private static final String TAG = "TeamGameInviteController";
    /** Message type of a team invite. */
    public static final int MSG_TYPE_TEAM_INVITE = 3;

    public TeamGameInviteController(Environment environment) {
        super(environment);
    }

    /**
     * count reaches only the log line. The message carries the game id, name and version, the
     * target and the team id.
     */
    @Override
    public void teamInviteByIm(String gid, final String teamId, int count, final long targetUid) {
        final GameInfo gameInfo = gameInfo(gid);
        // An unknown gid only logs: no message is sent and the caller is told nothing.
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
        // Building and sending happen on a worker with no callback, so this method returns before
        // the message goes out and reports no outcome.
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

    /**
     * Null when there is no service manager, no game info service or no game for gid; every caller
     * here checks for null before use.
     */
    private GameInfo gameInfo(String gid) {
        IGameInfoService infoService = getServiceManager() == null ? null : getServiceManager().getService(IGameInfoService.class);
        return infoService == null ? null : infoService.getGameInfoByGid(gid);
    }

    @Override
    public void teamImInviteReq(final String gid, final long targetUid, final ICommonCallback<String> callback) {
        final GameInfo gameInfo = gameInfo(gid);
        if (gameInfo == null) {
            MLog.error(TAG, "teamImInviteReq unknown game %s", gid);
            // The failure code is -1 and the message names the gid, e.g. gid "abc" fails with
            // "unknown game abc".
            callback.onFail(-1, "unknown game " + gid);
            return;
        }
        // The current user's info is fetched without a callback and passed in along with the
        // game's team template and the target uid.
        TeamGameProtocolHelper.imInviteCreateTeam(gameInfo, gameInfo.getTeamTemplate(),
                getServiceManager().getService(IUserInfoService.class).getUserInfo(AccountUtil.getUid(), null), targetUid,
                new TeamStateListener() {
                    // This callback carries the new team. The order is to record the invite, send
                    // the chat message, then answer, so the invite list holds the entry before the
                    // caller sees the id. The team's template serves both as the invite's template
                    // and as teamInviteByIm's count.
                    @Override
                    public void onTeamLeft(TeamInfo info) {
                        // The team made for the invite: listed as sent (its id is the pkId), and the IM invite goes out.
                        getServiceManager().getService(IGameInviteService.class).addGameInvite(gameInfo, AccountUtil.getUid(), targetUid,
                                info.getTeamId(), GameProDef.STATE_SEND_INVITE, System.currentTimeMillis(), info.getTeamTemplate(), false);
                        teamInviteByIm(gid, info.getTeamId(), info.getTeamTemplate(), targetUid);
                        callback.onSuccess(info.getTeamId());
                    }

                    @Override
                    public void onTeamJoined(TeamInfo info, long userId) {
                    }

                    @Override
                    public void onUserLeft(long code) {
                        // The failure arrives here: the long code is cast to int and sent with an
                        // empty message.
                        callback.onFail((int) code, "");
                    }
                });
    }

    /**
     * No game lookup is needed: gid is not used, only pkId (the team id) and the target uid.
     */
    @Override
    public void teamImCancelInviteReq(String gid, String pkId, long targetUid, final ICommonCallback<Object> callback) {
        // Here onInviteSent means the cancel went through and returns the team id, while
        // onInviteExpired carries the failure code. A null callback is allowed, and the result is
        // then dropped.
        TeamGameProtocolHelper.imCancelCreateTeam(pkId, targetUid, new InviteCallback() {
            @Override
            public void onInviteSent(String teamId, long uid) {
                if (callback != null) {
                    callback.onSuccess(teamId);
                }
            }

            @Override
            public void onInviteExpired(long code) {
                if (callback != null) {
                    callback.onFail((int) code, "");
                }
            }
        });
    }

    @Override
    public void teamImAcceptReq(String gid, String teamId, long inviterUid, boolean accept, final ICommonCallback<String> callback) {
        final GameInfo gameInfo = gameInfo(gid);
        if (gameInfo == null) {
            MLog.error(TAG, "teamImAcceptReq unknown game %s", gid);
            callback.onFail(-1, "unknown game " + gid);
            return;
        }
        // The same request carries both accept and decline through the accept flag. The module
        // version string is parsed into a long for the helper.
        TeamGameProtocolHelper.teamImInviteAccept(teamId, accept, inviterUid, gameInfo.getTeamTemplate(),
                StringUtils.parseLong(gameInfo.getModulerVer()), gameInfo, new PlayerReadyCallback() {
                    @Override
                    public void onPlayerReady(String teamId, long uid, boolean accepted, int template) {
                        // In the inviter's team: its window opens on it, in the team's mode for a game played in
                        // modes (the answer comes on the proto thread).
                        YYTaskExecutor.postToMainThread(() -> {
                            // Matching starts only on accept, yet the caller gets the team id
                            // either way, so a decline also ends in onSuccess.
                            if (accepted) {
                                // The context marks the join as coming from IM and carries the
                                // team and the inviter's uid.
                                GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_IM);
                                context.setTeamId(teamId);
                                context.setInviteUid(uid);
                                // The template becomes the mode code only for a game with
                                // multi-mode info, e.g. template 3 sets mode 3 there and is
                                // ignored otherwise.
                                if (gameInfo.getMultiModeInfo() != null) {
                                    context.setMultiModeCode(template);
                                }
                                getServiceManager().getService(IGameCenterService.class).teamMatchGame(gameInfo, context);
                            }
                            callback.onSuccess(teamId);
                        });
                    }

                    @Override
                    public void onPlayerReadyByUid(String teamId, long uid, boolean accepted, long code) {
                        // The failure path answers on the thread the helper calls back on, without
                        // posting to the main thread; the code is cast to int and the message is
                        // empty.
                        callback.onFail((int) code, "");
                    }
                });
    }
}
