/*
 * Builds and sends the team-matching requests of the pkgame service: creating, joining and leaving
 * a team, IM invites and replies, starting or cancelling a match, playing again, heartbeats,
 * template changes and info queries. Most methods first check their key inputs and, if one is
 * missing, return without sending anything or calling the listener, logging at info level when
 * enabled. Each method fills the request's builder, wraps it in an IKXDPkGameProto envelope with a
 * header for "ikxd_pkgame_d" and the matching uri, and sends it with ProtoManager. A callback
 * object receives the response and holds the request context the listener needs. The class keeps
 * no state of its own; only teamMatch writes shared state, by resetting MetricState.startTime.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.data.UserInfoBean;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.DataLoadCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.CancelCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.InviteCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.PlayerReadyCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.RoomJoinCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.SeatChangeCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.StateToggleCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamLifecycleCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamMembersCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamStartCallback;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamStateListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamUpdateListener;
import com.yy.game.metric.MetricState;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.CreateTeamReq;
import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.ImCancelCreateTeamReq;
import ikxd.pkgame.ImInviteCreateTeamReq;
import ikxd.pkgame.JoinTeamReq;
import ikxd.pkgame.LeaveTeamReq;
import ikxd.pkgame.TeamChangeTemplateReq;
import ikxd.pkgame.TeamGetGameInfoReq;
import ikxd.pkgame.TeamGetTeamInfoReq;
import ikxd.pkgame.TeamHeartbeatReq;
import ikxd.pkgame.TeamImInviteAcceptReq;
import ikxd.pkgame.TeamMatchCancelReq;
import ikxd.pkgame.TeamMatchReq;
import ikxd.pkgame.TeamPlayAgainReq;

/**
 * 处理团队模式的所有请求   队伍匹配内部使用
 */
public class TeamGameProtocolHelper {

    /**
     * create_team_req 创建队伍
     *
     * @param gameInfo    游戏信息
     * @param templateId  队伍模版
     * @param isMuti      是否是随机模版
     * @param userInfo    用户信息
     * @param stateLisner 回调
     */
    public static void createTeam(@NonNull GameInfo gameInfo, @NonNull int templateId, boolean isMuti, @NonNull final TeamUserInfo userInfo, @NonNull TeamStateListener stateLisner) {
        // The nick, sex and avatar below are all read from getUserInfoKS, so both the user and
        // that inner object must be present before the request is built.
        if (userInfo == null || userInfo.getUserInfoKS() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:用户信息为空");
            }
            return;
        }
        // A missing game ends the call the same way: no request is sent and stateLisner is never
        // called.
        if (gameInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:游戏信息为空");
            }
            return;
        }
        // The userInfo dump is posted to YYTaskExecutor, so building its string does not hold up
        // the request; the log may appear after the send.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameProtocolHelper", "createTeam userinfo :%s", userInfo.toString());
                }
            }
        });
        // A null nick becomes "". from_type encodes isMuti as 1L or 0L, so isMuti true sends
        // from_type 1. game_ver is the module version string parsed by StringUtils.parseLong, and
        // supported_tpls lists the templates the game supports.
        CreateTeamReq request = new CreateTeamReq.Builder()
                .game_id(gameInfo.gid)
                .team_template(templateId)
                .nick(userInfo.getUserInfoKS().getNick() == null ? "" : userInfo.getUserInfoKS().getNick())
                .sex(userInfo.getUserInfoKS().getSex())
                .is_gold(gameInfo.isGoldMode())
                .from_type(isMuti ? 1L : 0L)
                .game_ver(StringUtils.parseLong(gameInfo.getModulerVer()))
                .avatar(userInfo.getUserInfoKS().getAvatar())
                .supported_tpls(gameInfo.getMutiModeIdList())
                .build();
        // The header comes from ProtoManager for this service; its seqid is logged so a request
        // can be matched to its response in the logs.
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriCreateTeamReq)
                .create_team_req(request)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "CreateTeam:seqId:" + header.seqid);
        }
        // Sending is asynchronous: this method returns before any reply, and the outcome reaches
        // stateLisner only through CreateTeamCallback.
        ProtoManager.getInstance().send(proto, new CreateTeamCallback(stateLisner));
    }

    /**
     * im_invite_create_team_req im发起邀请并创建队伍
     *
     * @param gameInfo    游戏信息
     * @param templateId  队伍模版
     * @param userInfo    用户信息
     * @param targetUid   被邀请者
     * @param stateLisner 回调
     */
    public static void imInviteCreateTeam(@NonNull GameInfo gameInfo, @NonNull int templateId, @NonNull UserInfoBean userInfo, @NonNull long targetUid, @NonNull TeamStateListener stateLisner) {
        // Only the user and game are checked here; the nick, sex and avatar are read straight from
        // UserInfoBean with no "" fallback, unlike createTeam.
        if (userInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "ImInviteCreateTeam:用户想信息为空");
            }
            return;
        }
        if (gameInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "imInviteCreateTeam:游戏信息为空");
            }
            return;
        }
        // target_uid names the invited user; the team is created and the invite issued by this one
        // request.
        ImInviteCreateTeamReq.Builder builder = new ImInviteCreateTeamReq.Builder();
        builder.game_id(gameInfo.getGid())
                .team_template(templateId)
                .nick(userInfo.getNick())
                .sex(userInfo.getSex())
                .avatar(userInfo.getAvatar())
                .target_uid(targetUid)
                .supported_tpls(gameInfo.getMutiModeIdList())
                .game_ver(StringUtils.parseLong(gameInfo.getModulerVer()));
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriImInviteCreateTeamReq)
                .im_invite_create_team_req(builder.build())
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "ImInviteCreateTeam:seqId:" + header.seqid);
        }
        // ImInviteCreateTeamCallback gets only the listener; the target uid is not handed to it.
        ProtoManager.getInstance().send(proto, new ImInviteCreateTeamCallback(stateLisner));
    }

    /**
     * im_cancel_create_team_req 取消im邀请创建的队伍
     *
     * @param teamId    队伍id
     * @param targetUid 被邀请者
     */
    public static void imCancelCreateTeam(String teamId, long targetUid, @NonNull InviteCallback inviteCallback) {
        // An empty or null team id means there is no team to cancel, so nothing is sent and
        // inviteCallback is not called.
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "ImCancelCreateTeam:TeamId为空");
            }
            return;
        }
        ImCancelCreateTeamReq request = new ImCancelCreateTeamReq.Builder()
                .team_id(teamId)
                .target_uid(targetUid)
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriImCancelCreateTeamReq)
                .im_cancel_create_team_req(request)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "ImCancelCreateTeam:seqId:" + header.seqid);
        }
        // The callback keeps teamId and targetUid along with the listener, so the result can be
        // reported for that team and invitee.
        ProtoManager.getInstance().send(proto, new ImCancelCreateTeamCallback(teamId, inviteCallback, targetUid));
    }

    /**
     * join_team_req 加入队伍
     *
     * @param gameInfo   游戏信息
     * @param templateId 队伍模版
     * @param teamId     队伍id
     * @param userInfo   加入者
     * @param inviteUid  邀请者
     * @param stateLisen 回调
     */
    public static void joinTeam(@NonNull GameInfo gameInfo, @NonNull int templateId, @NonNull String teamId, @NonNull TeamUserInfo userInfo, @NonNull long inviteUid, TeamUpdateListener stateLisen) {
        // Checks run in order (user, game, team id) and the first failure returns; the log message
        // for a missing game reads "CreateTeam".
        if (userInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "JoinTeam:用户想信息为空");
            }
            return;
        }
        if (gameInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:游戏信息为空");
            }
            return;
        }
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "JoinTeam:teamId为空");
            }
            return;
        }
        // Nick and avatar are read from getUserInfoKS and replaced with "" when
        // StringUtils.isEmpty reports them empty, so the builder never gets a null for these two
        // fields.
        String userNick = userInfo.getUserInfoKS().getNick();
        if (StringUtils.isEmpty(userNick)) {
            userNick = "";
        }
        String avatar = userInfo.getUserInfoKS().getAvatar();
        if (StringUtils.isEmpty(avatar)) {
            avatar = "";
        }
        // invite_uid carries the uid of whoever invited this user, passed through as given;
        // game_ver is parsed from the module version as in createTeam.
        JoinTeamReq.Builder builder = new JoinTeamReq.Builder();
        builder.avatar(avatar)
                .game_id(gameInfo.gid)
                .game_ver(StringUtils.parseLong(gameInfo.getModulerVer()))
                .team_template(templateId)
                .invite_uid(inviteUid)
                .nick(userNick)
                .sex(userInfo.getUserInfoKS().getSex())
                .team_id(teamId)
                .supported_tpls(gameInfo.getMutiModeIdList());
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriJoinTeamReq)
                .join_team_req(builder.build())
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "JoinTeam:seqId:" + header.seqid);
        }
        // teamId and templateId travel with the listener into JoinTeamCallback, so the response
        // handling has them without a lookup.
        ProtoManager.getInstance().send(proto, new JoinTeamCallback(stateLisen, teamId, templateId));
    }

    /**
     * leave_team_req 离开队伍
     *
     * @param teamId        队伍id
     * @param roomJoinLisen 回调
     */
    public static void leaveTeam(String teamId, RoomJoinCallback roomJoinLisen) {
        // Without a team id there is nothing to leave, so the call returns and roomJoinLisen is
        // not called.
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "LeaveTeam:teamId为空");
            }
            return;
        }
        LeaveTeamReq leaveTeamReq = new LeaveTeamReq.Builder()
                .team_id(teamId)
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriLeaveTeamReq)
                .leave_team_req(leaveTeamReq)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "LeaveTeam:seqId:" + header.seqid);
        }
        // LeaveTeamCallback keeps teamId, so the result can be reported for that team.
        ProtoManager.getInstance().send(proto, new LeaveTeamCallback(teamId, roomJoinLisen));
    }

    /**
     * team_match_req 队伍快速匹配
     *
     * @param teamId       队伍组合id
     * @param gameInfo     游戏信息
     * @param templateId   队伍模版
     * @param isStart      是否开始匹配
     * @param isGold       是否是金币场
     * @param stateToggler 回调
     */
    public static void teamMatch(String teamId, GameInfo gameInfo, int templateId, boolean isStart,
                                 boolean isGold, StateToggleCallback stateToggler) {
        // The team id is checked before the game; either missing ends the call with no request and
        // no callback.
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "TeamMatch:请求的teamId为空");
            }
            return;
        }
        if (gameInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:游戏信息为空");
            }
            return;
        }
        // MetricState.startTime is reset to 0 before each match request, which is shared state.
        // requestTime uses SystemClock.elapsedRealtime, which is monotonic and unaffected by
        // wall-clock changes, so the callback can measure the round trip from it.
        MetricState.startTime = 0;
        long requestTime = SystemClock.elapsedRealtime();
        // isStart goes out as b_start, so the same request type serves both values of the start
        // flag; isGold is taken from the argument, not from gameInfo.isGoldMode as in createTeam.
        TeamMatchReq teamMatchReq = new TeamMatchReq.Builder()
                .team_id(teamId)
                .game_id(gameInfo.gid)
                .team_template(templateId)
                .b_start(isStart)
                .is_gold(isGold)
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriTeamMatchReq)
                .team_match_req(teamMatchReq)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "TeamMatch:seqId:" + header.seqid);
        }
        // The callback receives requestTime, isStart and teamId, so the listener can tell which
        // kind of match request answered and for which team.
        ProtoManager.getInstance().send(proto, new TeamMatchCallback(requestTime, isStart, teamId, stateToggler));
    }

    /**
     * team_match_cancel_req 取消队伍匹配
     *
     * @param teamId      队伍id
     * @param cancelLisen 回调
     */
    public static void teamMatchCancel(String teamId, DataLoadCallback cancelLisen) {
        // A missing team id stops the cancel before any request is built, and cancelLisen is not
        // notified.
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "TeamMatchCancel:teamId为空");
            }
            return;
        }
        TeamMatchCancelReq cancelReq = new TeamMatchCancelReq.Builder()
                .team_id(teamId)
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriTeamMatchCancelReq)
                .team_match_cancel_req(cancelReq)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "TeamMatchCancel:seqId:" + header.seqid);
        }
        // TeamMatchCancelCallback holds cancelLisen and teamId for reporting the cancel result.
        ProtoManager.getInstance().send(proto, new TeamMatchCancelCallback(cancelLisen, teamId));
    }

    /**
     * team_play_again_req 再来一次
     *
     * @param gameInfo   游戏信息
     * @param templateId 队伍模版id
     * @param lastGid    房间id
     * @param userInfo   请求队员
     * @param seatNumber 队员座位信息
     */
    public static void teamPlayAgain(GameInfo gameInfo, int templateId, TeamUserInfo userInfo, String lastGid, int seatNumber, SeatChangeCallback changeLisen) {
        // Only userInfo and gameInfo are checked; lastGid and seatNumber are sent as given.
        if (userInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "TeamPlayAgain:用户想信息为空");
            }
            return;
        }
        if (gameInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "TeamPlayAgain:gameinfo信息为空");
            }
            return;
        }
        // lastGid is sent as room_id and seatNumber as seat_number. The nick and avatar come from
        // getUserInfoKS without the "" fallback used in joinTeam.
        TeamPlayAgainReq request = new TeamPlayAgainReq.Builder()
                .game_id(gameInfo.getGid())
                .avatar(userInfo.getUserInfoKS().getAvatar())
                .team_template(templateId)
                .nick(userInfo.getUserInfoKS().getNick())
                .room_id(lastGid)
                .seat_number(seatNumber)
                .sex(userInfo.getUserInfoKS().getSex())
                .game_ver(StringUtils.parseLong(gameInfo.getModulerVer()))
                .supported_tpls(gameInfo.getMutiModeIdList())
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriTeamPlayAgainReq)
                .team_play_again_req(request)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "TeamPlayAgain:seqId:" + header.seqid);
        }
        // The callback is given lastGid and the whole gameInfo along with changeLisen.
        ProtoManager.getInstance().send(proto, new TeamPlayAgainCallback(changeLisen, lastGid, gameInfo));
    }

    /**
     * 拿取队伍的信息
     *
     * @param startListener 回调
     */
    public static void getTeamInfo(TeamStartCallback startListener) {
        // The request has no fields; the uri alone selects the team-info query, so the method
        // takes no team id and has no early return.
        TeamGetTeamInfoReq req = new TeamGetTeamInfoReq.Builder().build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriTeamGetTeamInfoReq)
                .team_get_team_info_req(req)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "TeamGetTeamInfo:seqId:" + header.seqid);
        }
        // TeamGetTeamInfoCallback hands the result to startListener; this method does not wait for
        // it.
        ProtoManager.getInstance().send(proto, new TeamGetTeamInfoCallback(startListener));
    }

    /**
     * 获取队伍的游戏信息
     *
     * @param listener 回调
     */
    public static void getGameInfo(TeamMembersCallback listener) {
        // As with getTeamInfo, the body is empty and the uri picks the team game-info query; the
        // reply goes to listener through TeamGetGameInfoCallback.
        TeamGetGameInfoReq request = new TeamGetGameInfoReq.Builder().build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriTeamGetGameInfoReq)
                .team_get_game_info_req(request)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "TeamGetGameInfo:seqId:" + header.seqid);
        }
        ProtoManager.getInstance().send(proto, new TeamGetGameInfoCallback(listener));
    }

    /**
     * 回复im 邀请
     *
     * @param teamId          队伍id
     * @param accept          是否接受邀请
     * @param inviterUid      邀请者
     * @param teamTemplate    队伍模版
     * @param gamever         游戏版本
     * @param currentGameInfo 游戏信息
     * @param readyLisen      回调
     */
    public static void teamImInviteAccept(String teamId, boolean accept, long inviterUid, int teamTemplate, long gamever,
                                          GameInfo currentGameInfo, PlayerReadyCallback readyLisen) {
        // Only teamId is checked. gamever is taken as given rather than parsed from the module
        // version, and currentGameInfo is used only for the supported template list.
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "TeamImInviteAccept:teamId为空");
            }
            return;
        }
        // accept carries the reply, so accepting and declining an IM invite both go through this
        // one request, with the inviter uid and template attached.
        TeamImInviteAcceptReq reqInfo = new TeamImInviteAcceptReq.Builder()
                .team_id(teamId)
                .accept(accept)
                .invite_uid(inviterUid)
                .team_template(teamTemplate)
                .game_ver(gamever)
                .supported_tpls(currentGameInfo.getMutiModeIdList())
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriTeamImInviteAcceptReq)
                .team_im_invite_accept_req(reqInfo)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "TeamImInviteAccept:seqId:" + header.seqid);
        }
        // The callback keeps inviterUid, accept and teamId, so readyLisen can tell which invite
        // was answered and how.
        ProtoManager.getInstance().send(proto, new TeamInviteAcceptCallback(readyLisen, inviterUid, accept, teamId));
    }

    /**
     * team_heartbeat_req 队伍心跳
     *
     * @param teamId         队伍id
     * @param lifecycleLisen 回调
     */
    public static void teamHeartbeat(String teamId, TeamLifecycleCallback lifecycleLisen) {
        // A heartbeat needs a team id; with none, nothing is sent and lifecycleLisen is not
        // called.
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "TeamHeartbeat:teamId为空");
            }
            return;
        }
        TeamHeartbeatReq heartbeatReq = new TeamHeartbeatReq.Builder()
                .team_id(teamId)
                .build();
        // Unlike the other requests, no seqid is logged for the heartbeat.
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriTeamHeartbeatReq)
                .team_heartbeat_req(heartbeatReq)
                .build();
        // TeamHeartbeatCallback keeps teamId with the listener to report the heartbeat result for
        // that team.
        ProtoManager.getInstance().send(proto, new TeamHeartbeatCallback(lifecycleLisen, teamId));
    }

    /**
     * 队伍更换模版
     *
     * @param targetTemplate 队伍id
     * @param templateId     目标模版
     * @param cancelListen   回调
     */
    public static void changeTeamTemplate(String targetTemplate, int templateId, CancelCallback cancelListen) {
        // targetTemplate holds the team id: it is checked for emptiness and sent as team_id, while
        // templateId is sent as target_template.
        if (TextUtils.isEmpty(targetTemplate)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "changeTeamTemplateReq:teamId为空");
            }
            return;
        }
        TeamChangeTemplateReq templateReq = new TeamChangeTemplateReq.Builder()
                .team_id(targetTemplate)
                .target_template(templateId)
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriTeamChangeTemplateReq)
                .team_change_template_req(templateReq)
                .build();
        // An anonymous callback is used here instead of a named callback class; it reports through
        // cancelListen and passes targetTemplate back as the team identifier.
        ProtoManager.getInstance().send(proto, new IProtoCallback<IKXDPkGameProto>() {

            // A null response is logged as an error and returns without calling cancelListen, so
            // the caller gets no result.
            private void handleChangeTemplateResponse(@Nullable IKXDPkGameProto response) {
                if (response == null) {
                    MLog.error("TeamGameProtocolHelper", "changeTeamTemplateReq:请求的IKXDPkGameProto为空");
                    return;
                }
                Header changeHeader = response.header;
                // Header code 0 is success and calls onCancelled with the team id; any other code
                // calls onCancelledFor with the team id and that code. For example, code 0 gives
                // onCancelled(targetTemplate).
                if (changeHeader.code == 0) {
                    cancelListen.onCancelled(targetTemplate);
                } else {
                    cancelListen.onCancelledFor(targetTemplate, changeHeader.code);
                }
            }

            // Returning false declines a retry after a timeout, so a template change that gets no
            // reply is not resent.
            @Override
            public boolean retryWhenTimeout(boolean isLastRetry) {
                return false;
            }

            // Errors are not retried either, whatever the domain or code, so any failure is final
            // for this call.
            @Override
            public boolean retryWhenError(boolean isLastRetry, @Nullable String domain, int code) {
                return false;
            }

            // Every response, null included, goes through handleChangeTemplateResponse, which
            // holds the null check and the code branching.
            @Override
            public void onResponse(@Nullable IKXDPkGameProto response) {
                handleChangeTemplateResponse(response);
            }
        });
    }
}
