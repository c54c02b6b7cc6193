/*
 * Wraps every game protocol message in one envelope: a common header, a uri that names the kind,
 * and one optional field for each message kind. A sender fills the header, the uri and the
 * matching payload in the Builder, calls build(), and encodes with ADAPTER; a receiver decodes,
 * reads the uri, and picks the field it names. Nothing here ties the uri to a field or limits how
 * many payloads are set, so those rules rest with the callers. Tag numbers and uri numbers run on
 * separate scales, so a payload's tag is not its uri value.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message IKXDPkGameProto, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class IKXDPkGameProto extends AndroidMessage<IKXDPkGameProto, IKXDPkGameProto.Builder> {
    public static final ProtoAdapter<IKXDPkGameProto> ADAPTER = ProtoAdapter.newMessageAdapter(IKXDPkGameProto.class);

    private static final long serialVersionUID = 0L;

    /**
     * The header type lives in another package and is referred to by its fully qualified name.
     * Unlike the payload fields, it has no counterpart in IKXDPKGameUri, so it can accompany any
     * payload.
     */
    @WireField(tag = 1, adapter = "common.Header#ADAPTER")
    public final common.Header header;

    /**
     * Encoded through the enum adapter as its getValue() number; for example, kUriTeamMatchReq
     * writes 50. A decoded number with no constant goes through fromValue, gets null, and is
     * therefore not mapped to any constant.
     */
    @WireField(tag = 2, adapter = "ikxd.pkgame.IKXDPKGameUri#ADAPTER")
    public final IKXDPKGameUri uri;

    /**
     * Tags 3 through 9 hold the one-to-one user match messages, and each tag is two above the uri
     * of the same name; for example, tag 3 here pairs with kUriIKXDPkGameUserMatchReq = 1. The
     * offset changes later in the file, so any mapping from uri to field has to be written out
     * case by case rather than computed from one offset.
     */
    @WireField(tag = 3, adapter = "ikxd.pkgame.PPkGameUserMatchReq#ADAPTER")
    public final PPkGameUserMatchReq user_match_req;

    /**
     * Pairs with kUriIKXDPkGameUserMatchRes = 2.
     */
    @WireField(tag = 4, adapter = "ikxd.pkgame.PPkGameUserMatchRes#ADAPTER")
    public final PPkGameUserMatchRes user_match_res;

    /**
     * Pairs with kUriIKXDPkGameUserMatchNotify = 3, the one notify kind in the user match group.
     */
    @WireField(tag = 5, adapter = "ikxd.pkgame.PPkGameUserMatchNotify#ADAPTER")
    public final PPkGameUserMatchNotify user_match_notify;

    /**
     * The heartbeat request and reply for user matching, at tags 6 and 7 for uri 4 and 5.
     */
    @WireField(tag = 6, adapter = "ikxd.pkgame.PPkGameUserMatchHeartbeatReq#ADAPTER")
    public final PPkGameUserMatchHeartbeatReq user_match_heartbeat_req;

    @WireField(tag = 7, adapter = "ikxd.pkgame.PPkGameUserMatchHeartbeatRes#ADAPTER")
    public final PPkGameUserMatchHeartbeatRes user_match_heartbeat_res;

    /**
     * The field names say user_match_cancel, while the uri constants say CancelUserMatch. The
     * pairing of tags 8 and 9 with uri 6 and 7 is what links them.
     */
    @WireField(tag = 8, adapter = "ikxd.pkgame.PPkGameUserMatchCancelReq#ADAPTER")
    public final PPkGameUserMatchCancelReq user_match_cancel_req;

    @WireField(tag = 9, adapter = "ikxd.pkgame.PPkGameUserMatchCancelRes#ADAPTER")
    public final PPkGameUserMatchCancelRes user_match_cancel_res;

    /**
     * Tags 10 through 20 carry the ImPk messages: a request, reply and notify for the challenge
     * itself, then accept and cancel sets of three, then a check pair. Their uri values run from 8
     * to 18, still two below the tags.
     */
    @WireField(tag = 10, adapter = "ikxd.pkgame.PPkGameImPkReq#ADAPTER")
    public final PPkGameImPkReq im_pk_req;

    @WireField(tag = 11, adapter = "ikxd.pkgame.PPkGameImPkRes#ADAPTER")
    public final PPkGameImPkRes im_pk_res;

    @WireField(tag = 12, adapter = "ikxd.pkgame.PPkGameImPkNotify#ADAPTER")
    public final PPkGameImPkNotify im_pk_notify;

    /**
     * The accept set of three sits at tags 13 to 15 for uri 11 to 13. The notify's uri constant is
     * spelled kUriIKXDPKGameImPkAcceptNotify, with a capital K, unlike its neighbours.
     */
    @WireField(tag = 13, adapter = "ikxd.pkgame.PPkGameImPkAcceptReq#ADAPTER")
    public final PPkGameImPkAcceptReq im_pk_accept_req;

    @WireField(tag = 14, adapter = "ikxd.pkgame.PPkGameImPkAcceptRes#ADAPTER")
    public final PPkGameImPkAcceptRes im_pk_accept_res;

    @WireField(tag = 15, adapter = "ikxd.pkgame.PPkGameImPkAcceptNotify#ADAPTER")
    public final PPkGameImPkAcceptNotify im_pk_accept_notify;

    /**
     * The cancel set of three, at tags 16 to 18 for uri 14 to 16.
     */
    @WireField(tag = 16, adapter = "ikxd.pkgame.PPkGameImPkCancelReq#ADAPTER")
    public final PPkGameImPkCancelReq im_pk_cancel_req;

    @WireField(tag = 17, adapter = "ikxd.pkgame.PPkGameImPkCancelRes#ADAPTER")
    public final PPkGameImPkCancelRes im_pk_cancel_res;

    @WireField(tag = 18, adapter = "ikxd.pkgame.PPkGameImPkCancelNotify#ADAPTER")
    public final PPkGameImPkCancelNotify im_pk_cancel_notify;

    /**
     * The check pair uses the PPKGame spelling with a capital K in both the class names and the
     * uri constants 17 and 18, so searches for PPkGame miss it.
     */
    @WireField(tag = 19, adapter = "ikxd.pkgame.PPKGameImPkCheckReq#ADAPTER")
    public final PPKGameImPkCheckReq im_pk_check_req;

    @WireField(tag = 20, adapter = "ikxd.pkgame.PPKGameImPkCheckRes#ADAPTER")
    public final PPKGameImPkCheckRes im_pk_check_res;

    /**
     * The single-player game request and reply, at tags 21 and 22 for uri 19 and 20.
     */
    @WireField(tag = 21, adapter = "ikxd.pkgame.PPkGameSinglePlayerGameReq#ADAPTER")
    public final PPkGameSinglePlayerGameReq single_player_game_req;

    @WireField(tag = 22, adapter = "ikxd.pkgame.PPkGameSinglePlayerGameRes#ADAPTER")
    public final PPkGameSinglePlayerGameRes single_player_game_res;

    /**
     * Tags 23 through 29 cover match invites: a notify, an accept request, reply and notify, a
     * reject request and reply, and a cancel notify, pairing with uri 21 through 27.
     */
    @WireField(tag = 23, adapter = "ikxd.pkgame.MatchInviteNotify#ADAPTER")
    public final MatchInviteNotify match_invite_notify;

    @WireField(tag = 24, adapter = "ikxd.pkgame.AcceptMatchInviteReq#ADAPTER")
    public final AcceptMatchInviteReq accept_match_invite_req;

    /**
     * The accept reply is at tag 25, uri 23; the accept notify that follows is at tag 26, uri 24.
     */
    @WireField(tag = 25, adapter = "ikxd.pkgame.AcceptMatchInviteRes#ADAPTER")
    public final AcceptMatchInviteRes accept_match_invite_res;

    @WireField(tag = 26, adapter = "ikxd.pkgame.AcceptMatchInviteNotify#ADAPTER")
    public final AcceptMatchInviteNotify accept_match_invite_notify;

    /**
     * The reject pair has no notify, unlike the accept group, so uri 27 moves straight on to the
     * cancel notify.
     */
    @WireField(tag = 27, adapter = "ikxd.pkgame.RejectMatchInviteReq#ADAPTER")
    public final RejectMatchInviteReq reject_match_invite_req;

    @WireField(tag = 28, adapter = "ikxd.pkgame.RejectMatchInviteRes#ADAPTER")
    public final RejectMatchInviteRes reject_match_invite_res;

    /**
     * The only cancel message for match invites, and a notify; there is no cancel request here.
     */
    @WireField(tag = 29, adapter = "ikxd.pkgame.CancelMatchInviteNotify#ADAPTER")
    public final CancelMatchInviteNotify cancel_match_invite_notify;

    /**
     * The download-finished pair defined in this package, with tag 30 for uri 28 and tag 31 for
     * uri 29.
     */
    @WireField(tag = 30, adapter = "ikxd.pkgame.GameDownloadFinishReq#ADAPTER")
    public final GameDownloadFinishReq game_download_finish_req;

    /**
     * Its only content is the invite id, so a receiver matches it to a pending request by that id
     * alone.
     */
    @WireField(tag = 31, adapter = "ikxd.pkgame.GameDownloadFinishRes#ADAPTER")
    public final GameDownloadFinishRes game_download_finish_res;

    /**
     * Tags 32 and 33 end the first numbering run. The field names keep the uppercase 2V2 of the
     * class names, and the Builder uses the same spelling, which the reflective adapter relies on.
     */
    @WireField(tag = 32, adapter = "ikxd.pkgame.User2V2MatchNotify#ADAPTER")
    public final User2V2MatchNotify user_2V2_match_notify;

    /**
     * Pairs with uri 31, the last value before the gap in IKXDPKGameUri.
     */
    @WireField(tag = 33, adapter = "ikxd.pkgame.User2V2TeammateLeaveNotify#ADAPTER")
    public final User2V2TeammateLeaveNotify user_2V2_teammate_leave_notify;

    /**
     * From here on, each tag is six below its uri; for example, create_team_req at tag 34 matches
     * kUriCreateTeamReq = 40. The uri numbering skips 32 through 39, while the tags continue
     * without a gap.
     */
    @WireField(tag = 34, adapter = "ikxd.pkgame.CreateTeamReq#ADAPTER")
    public final CreateTeamReq create_team_req;

    /**
     * The create-team reply defined in this package, carrying the game id, template, team id,
     * player count and heartbeat interval.
     */
    @WireField(tag = 35, adapter = "ikxd.pkgame.CreateTeamRes#ADAPTER")
    public final CreateTeamRes create_team_res;

    /**
     * The ImInviteCreateTeam and ImCancelCreateTeam pairs take tags 36 to 39 for uri 42 to 45.
     */
    @WireField(tag = 36, adapter = "ikxd.pkgame.ImInviteCreateTeamReq#ADAPTER")
    public final ImInviteCreateTeamReq im_invite_create_team_req;

    @WireField(tag = 37, adapter = "ikxd.pkgame.ImInviteCreateTeamRes#ADAPTER")
    public final ImInviteCreateTeamRes im_invite_create_team_res;

    /**
     * Cancel request and reply for the ImInviteCreateTeam step above, at uri 44 and 45.
     */
    @WireField(tag = 38, adapter = "ikxd.pkgame.ImCancelCreateTeamReq#ADAPTER")
    public final ImCancelCreateTeamReq im_cancel_create_team_req;

    @WireField(tag = 39, adapter = "ikxd.pkgame.ImCancelCreateTeamRes#ADAPTER")
    public final ImCancelCreateTeamRes im_cancel_create_team_res;

    /**
     * The join and leave pairs take tags 40 to 43 for uri 46 to 49. Tag 40 here and uri value 40
     * (kUriCreateTeamReq) name different messages.
     */
    @WireField(tag = 40, adapter = "ikxd.pkgame.JoinTeamReq#ADAPTER")
    public final JoinTeamReq join_team_req;

    @WireField(tag = 41, adapter = "ikxd.pkgame.JoinTeamRes#ADAPTER")
    public final JoinTeamRes join_team_res;

    /**
     * The leave pair, at uri 48 and 49.
     */
    @WireField(tag = 42, adapter = "ikxd.pkgame.LeaveTeamReq#ADAPTER")
    public final LeaveTeamReq leave_team_req;

    @WireField(tag = 43, adapter = "ikxd.pkgame.LeaveTeamRes#ADAPTER")
    public final LeaveTeamRes leave_team_res;

    /**
     * The team matchmaking pair and its cancel pair take tags 44 to 47 for uri 50 to 53.
     */
    @WireField(tag = 44, adapter = "ikxd.pkgame.TeamMatchReq#ADAPTER")
    public final TeamMatchReq team_match_req;

    @WireField(tag = 45, adapter = "ikxd.pkgame.TeamMatchRes#ADAPTER")
    public final TeamMatchRes team_match_res;

    @WireField(tag = 46, adapter = "ikxd.pkgame.TeamMatchCancelReq#ADAPTER")
    public final TeamMatchCancelReq team_match_cancel_req;

    @WireField(tag = 47, adapter = "ikxd.pkgame.TeamMatchCancelRes#ADAPTER")
    public final TeamMatchCancelRes team_match_cancel_res;

    /**
     * The play-again pair, at tags 48 and 49 for uri 54 and 55.
     */
    @WireField(tag = 48, adapter = "ikxd.pkgame.TeamPlayAgainReq#ADAPTER")
    public final TeamPlayAgainReq team_play_again_req;

    @WireField(tag = 49, adapter = "ikxd.pkgame.TeamPlayAgainRes#ADAPTER")
    public final TeamPlayAgainRes team_play_again_res;

    /**
     * Lookups of team info and game info take tags 50 to 53 for uri 56 to 59.
     */
    @WireField(tag = 50, adapter = "ikxd.pkgame.TeamGetTeamInfoReq#ADAPTER")
    public final TeamGetTeamInfoReq team_get_team_info_req;

    @WireField(tag = 51, adapter = "ikxd.pkgame.TeamGetTeamInfoRes#ADAPTER")
    public final TeamGetTeamInfoRes team_get_team_info_res;

    @WireField(tag = 52, adapter = "ikxd.pkgame.TeamGetGameInfoReq#ADAPTER")
    public final TeamGetGameInfoReq team_get_game_info_req;

    @WireField(tag = 53, adapter = "ikxd.pkgame.TeamGetGameInfoRes#ADAPTER")
    public final TeamGetGameInfoRes team_get_game_info_res;

    /**
     * The TeamImInviteAccept request and reply sit at tags 54 and 55 for uri 60 and 61; their
     * notify comes later, at tag 64 with uri 70.
     */
    @WireField(tag = 54, adapter = "ikxd.pkgame.TeamImInviteAcceptReq#ADAPTER")
    public final TeamImInviteAcceptReq team_im_invite_accept_req;

    @WireField(tag = 55, adapter = "ikxd.pkgame.TeamImInviteAcceptRes#ADAPTER")
    public final TeamImInviteAcceptRes team_im_invite_accept_res;

    /**
     * The team heartbeat pair, at tags 56 and 57 for uri 62 and 63.
     */
    @WireField(tag = 56, adapter = "ikxd.pkgame.TeamHeartbeatReq#ADAPTER")
    public final TeamHeartbeatReq team_heartbeat_req;

    @WireField(tag = 57, adapter = "ikxd.pkgame.TeamHeartbeatRes#ADAPTER")
    public final TeamHeartbeatRes team_heartbeat_res;

    /**
     * The template change pair, at tags 58 and 59 for uri 64 and 65. CreateTeamRes also carries a
     * team_template value.
     */
    @WireField(tag = 58, adapter = "ikxd.pkgame.TeamChangeTemplateReq#ADAPTER")
    public final TeamChangeTemplateReq team_change_template_req;

    @WireField(tag = 59, adapter = "ikxd.pkgame.TeamChangeTemplateRes#ADAPTER")
    public final TeamChangeTemplateRes team_change_template_res;

    /**
     * Tags 60 through 64 hold the notify kinds for teams, at uri 66 through 70. Tag 64 is the
     * highest in use, so a new field would start at 65.
     */
    @WireField(tag = 60, adapter = "ikxd.pkgame.TeamChangeNotify#ADAPTER")
    public final TeamChangeNotify team_change_notify;

    @WireField(tag = 61, adapter = "ikxd.pkgame.TeamMatchNotify#ADAPTER")
    public final TeamMatchNotify team_match_notify;

    /**
     * Pairs with kUriTeamMatchStartNotify = 68. It is distinct from team_match_notify at tag 61,
     * uri 67.
     */
    @WireField(tag = 62, adapter = "ikxd.pkgame.TeamMatchStartNotify#ADAPTER")
    public final TeamMatchStartNotify team_match_start_notify;

    @WireField(tag = 63, adapter = "ikxd.pkgame.TeamMatchCancelNotify#ADAPTER")
    public final TeamMatchCancelNotify team_match_cancel_notify;

    /**
     * The last field, at tag 64 for uri 70. It is the notify counterpart of the accept pair at
     * tags 54 and 55.
     */
    @WireField(tag = 64, adapter = "ikxd.pkgame.TeamImInviteAcceptNotify#ADAPTER")
    public final TeamImInviteAcceptNotify team_im_invite_accept_notify;

    /**
     * Copies all 64 references from the builder; payloads are stored, not copied. Unknown fields
     * are always set to empty, so only declared tags are kept.
     */
    public IKXDPkGameProto(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.header = builder.header;
        this.uri = builder.uri;
        this.user_match_req = builder.user_match_req;
        this.user_match_res = builder.user_match_res;
        this.user_match_notify = builder.user_match_notify;
        this.user_match_heartbeat_req = builder.user_match_heartbeat_req;
        this.user_match_heartbeat_res = builder.user_match_heartbeat_res;
        this.user_match_cancel_req = builder.user_match_cancel_req;
        this.user_match_cancel_res = builder.user_match_cancel_res;
        this.im_pk_req = builder.im_pk_req;
        this.im_pk_res = builder.im_pk_res;
        this.im_pk_notify = builder.im_pk_notify;
        this.im_pk_accept_req = builder.im_pk_accept_req;
        this.im_pk_accept_res = builder.im_pk_accept_res;
        this.im_pk_accept_notify = builder.im_pk_accept_notify;
        this.im_pk_cancel_req = builder.im_pk_cancel_req;
        this.im_pk_cancel_res = builder.im_pk_cancel_res;
        this.im_pk_cancel_notify = builder.im_pk_cancel_notify;
        this.im_pk_check_req = builder.im_pk_check_req;
        this.im_pk_check_res = builder.im_pk_check_res;
        this.single_player_game_req = builder.single_player_game_req;
        this.single_player_game_res = builder.single_player_game_res;
        this.match_invite_notify = builder.match_invite_notify;
        this.accept_match_invite_req = builder.accept_match_invite_req;
        this.accept_match_invite_res = builder.accept_match_invite_res;
        this.accept_match_invite_notify = builder.accept_match_invite_notify;
        this.reject_match_invite_req = builder.reject_match_invite_req;
        this.reject_match_invite_res = builder.reject_match_invite_res;
        this.cancel_match_invite_notify = builder.cancel_match_invite_notify;
        this.game_download_finish_req = builder.game_download_finish_req;
        this.game_download_finish_res = builder.game_download_finish_res;
        this.user_2V2_match_notify = builder.user_2V2_match_notify;
        this.user_2V2_teammate_leave_notify = builder.user_2V2_teammate_leave_notify;
        this.create_team_req = builder.create_team_req;
        this.create_team_res = builder.create_team_res;
        this.im_invite_create_team_req = builder.im_invite_create_team_req;
        this.im_invite_create_team_res = builder.im_invite_create_team_res;
        this.im_cancel_create_team_req = builder.im_cancel_create_team_req;
        this.im_cancel_create_team_res = builder.im_cancel_create_team_res;
        this.join_team_req = builder.join_team_req;
        this.join_team_res = builder.join_team_res;
        this.leave_team_req = builder.leave_team_req;
        this.leave_team_res = builder.leave_team_res;
        this.team_match_req = builder.team_match_req;
        this.team_match_res = builder.team_match_res;
        this.team_match_cancel_req = builder.team_match_cancel_req;
        this.team_match_cancel_res = builder.team_match_cancel_res;
        this.team_play_again_req = builder.team_play_again_req;
        this.team_play_again_res = builder.team_play_again_res;
        this.team_get_team_info_req = builder.team_get_team_info_req;
        this.team_get_team_info_res = builder.team_get_team_info_res;
        this.team_get_game_info_req = builder.team_get_game_info_req;
        this.team_get_game_info_res = builder.team_get_game_info_res;
        this.team_im_invite_accept_req = builder.team_im_invite_accept_req;
        this.team_im_invite_accept_res = builder.team_im_invite_accept_res;
        this.team_heartbeat_req = builder.team_heartbeat_req;
        this.team_heartbeat_res = builder.team_heartbeat_res;
        this.team_change_template_req = builder.team_change_template_req;
        this.team_change_template_res = builder.team_change_template_res;
        this.team_change_notify = builder.team_change_notify;
        this.team_match_notify = builder.team_match_notify;
        this.team_match_start_notify = builder.team_match_start_notify;
        this.team_match_cancel_notify = builder.team_match_cancel_notify;
        this.team_im_invite_accept_notify = builder.team_im_invite_accept_notify;
    }

    /**
     * Returns a builder with every field copied, which is the way to change one field, as in
     * proto.newBuilder().uri(IKXDPKGameUri.kUriTeamMatchRes).team_match_res(res).build(). Fields
     * already set, including an older payload, stay set unless they are set to null.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.header = header;
        builder.uri = uri;
        builder.user_match_req = user_match_req;
        builder.user_match_res = user_match_res;
        builder.user_match_notify = user_match_notify;
        builder.user_match_heartbeat_req = user_match_heartbeat_req;
        builder.user_match_heartbeat_res = user_match_heartbeat_res;
        builder.user_match_cancel_req = user_match_cancel_req;
        builder.user_match_cancel_res = user_match_cancel_res;
        builder.im_pk_req = im_pk_req;
        builder.im_pk_res = im_pk_res;
        builder.im_pk_notify = im_pk_notify;
        builder.im_pk_accept_req = im_pk_accept_req;
        builder.im_pk_accept_res = im_pk_accept_res;
        builder.im_pk_accept_notify = im_pk_accept_notify;
        builder.im_pk_cancel_req = im_pk_cancel_req;
        builder.im_pk_cancel_res = im_pk_cancel_res;
        builder.im_pk_cancel_notify = im_pk_cancel_notify;
        builder.im_pk_check_req = im_pk_check_req;
        builder.im_pk_check_res = im_pk_check_res;
        builder.single_player_game_req = single_player_game_req;
        builder.single_player_game_res = single_player_game_res;
        builder.match_invite_notify = match_invite_notify;
        builder.accept_match_invite_req = accept_match_invite_req;
        builder.accept_match_invite_res = accept_match_invite_res;
        builder.accept_match_invite_notify = accept_match_invite_notify;
        builder.reject_match_invite_req = reject_match_invite_req;
        builder.reject_match_invite_res = reject_match_invite_res;
        builder.cancel_match_invite_notify = cancel_match_invite_notify;
        builder.game_download_finish_req = game_download_finish_req;
        builder.game_download_finish_res = game_download_finish_res;
        builder.user_2V2_match_notify = user_2V2_match_notify;
        builder.user_2V2_teammate_leave_notify = user_2V2_teammate_leave_notify;
        builder.create_team_req = create_team_req;
        builder.create_team_res = create_team_res;
        builder.im_invite_create_team_req = im_invite_create_team_req;
        builder.im_invite_create_team_res = im_invite_create_team_res;
        builder.im_cancel_create_team_req = im_cancel_create_team_req;
        builder.im_cancel_create_team_res = im_cancel_create_team_res;
        builder.join_team_req = join_team_req;
        builder.join_team_res = join_team_res;
        builder.leave_team_req = leave_team_req;
        builder.leave_team_res = leave_team_res;
        builder.team_match_req = team_match_req;
        builder.team_match_res = team_match_res;
        builder.team_match_cancel_req = team_match_cancel_req;
        builder.team_match_cancel_res = team_match_cancel_res;
        builder.team_play_again_req = team_play_again_req;
        builder.team_play_again_res = team_play_again_res;
        builder.team_get_team_info_req = team_get_team_info_req;
        builder.team_get_team_info_res = team_get_team_info_res;
        builder.team_get_game_info_req = team_get_game_info_req;
        builder.team_get_game_info_res = team_get_game_info_res;
        builder.team_im_invite_accept_req = team_im_invite_accept_req;
        builder.team_im_invite_accept_res = team_im_invite_accept_res;
        builder.team_heartbeat_req = team_heartbeat_req;
        builder.team_heartbeat_res = team_heartbeat_res;
        builder.team_change_template_req = team_change_template_req;
        builder.team_change_template_res = team_change_template_res;
        builder.team_change_notify = team_change_notify;
        builder.team_match_notify = team_match_notify;
        builder.team_match_start_notify = team_match_start_notify;
        builder.team_match_cancel_notify = team_match_cancel_notify;
        builder.team_im_invite_accept_notify = team_im_invite_accept_notify;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // The check needs all 64 fields to be null, so setting only the header makes it false. A
        // field added to the class must also be added here, or a message carrying only that field
        // would report itself as default.
        return header == null && uri == null && user_match_req == null && user_match_res == null && user_match_notify == null && user_match_heartbeat_req == null && user_match_heartbeat_res == null && user_match_cancel_req == null && user_match_cancel_res == null && im_pk_req == null && im_pk_res == null && im_pk_notify == null && im_pk_accept_req == null && im_pk_accept_res == null && im_pk_accept_notify == null && im_pk_cancel_req == null && im_pk_cancel_res == null && im_pk_cancel_notify == null && im_pk_check_req == null && im_pk_check_res == null && single_player_game_req == null && single_player_game_res == null && match_invite_notify == null && accept_match_invite_req == null && accept_match_invite_res == null && accept_match_invite_notify == null && reject_match_invite_req == null && reject_match_invite_res == null && cancel_match_invite_notify == null && game_download_finish_req == null && game_download_finish_res == null && user_2V2_match_notify == null && user_2V2_teammate_leave_notify == null && create_team_req == null && create_team_res == null && im_invite_create_team_req == null && im_invite_create_team_res == null && im_cancel_create_team_req == null && im_cancel_create_team_res == null && join_team_req == null && join_team_res == null && leave_team_req == null && leave_team_res == null && team_match_req == null && team_match_res == null && team_match_cancel_req == null && team_match_cancel_res == null && team_play_again_req == null && team_play_again_res == null && team_get_team_info_req == null && team_get_team_info_res == null && team_get_game_info_req == null && team_get_game_info_res == null && team_im_invite_accept_req == null && team_im_invite_accept_res == null && team_heartbeat_req == null && team_heartbeat_res == null && team_change_template_req == null && team_change_template_res == null && team_change_notify == null && team_match_notify == null && team_match_start_notify == null && team_match_cancel_notify == null && team_im_invite_accept_notify == null;
    }

    /**
     * Nested payloads are compared through their own equals, so equality reaches into them as far
     * as those classes implement it. Unknown fields take no part.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IKXDPkGameProto)) {
            return false;
        }
        IKXDPkGameProto o = (IKXDPkGameProto) other;
        // Every field added to the class needs a line here and one in hashCode, or two envelopes
        // that differ only in that field would compare equal.
        return Objects.equals(header, o.header)
                && Objects.equals(uri, o.uri)
                && Objects.equals(user_match_req, o.user_match_req)
                && Objects.equals(user_match_res, o.user_match_res)
                && Objects.equals(user_match_notify, o.user_match_notify)
                && Objects.equals(user_match_heartbeat_req, o.user_match_heartbeat_req)
                && Objects.equals(user_match_heartbeat_res, o.user_match_heartbeat_res)
                && Objects.equals(user_match_cancel_req, o.user_match_cancel_req)
                && Objects.equals(user_match_cancel_res, o.user_match_cancel_res)
                && Objects.equals(im_pk_req, o.im_pk_req)
                && Objects.equals(im_pk_res, o.im_pk_res)
                && Objects.equals(im_pk_notify, o.im_pk_notify)
                && Objects.equals(im_pk_accept_req, o.im_pk_accept_req)
                && Objects.equals(im_pk_accept_res, o.im_pk_accept_res)
                && Objects.equals(im_pk_accept_notify, o.im_pk_accept_notify)
                && Objects.equals(im_pk_cancel_req, o.im_pk_cancel_req)
                && Objects.equals(im_pk_cancel_res, o.im_pk_cancel_res)
                && Objects.equals(im_pk_cancel_notify, o.im_pk_cancel_notify)
                && Objects.equals(im_pk_check_req, o.im_pk_check_req)
                && Objects.equals(im_pk_check_res, o.im_pk_check_res)
                && Objects.equals(single_player_game_req, o.single_player_game_req)
                && Objects.equals(single_player_game_res, o.single_player_game_res)
                && Objects.equals(match_invite_notify, o.match_invite_notify)
                && Objects.equals(accept_match_invite_req, o.accept_match_invite_req)
                && Objects.equals(accept_match_invite_res, o.accept_match_invite_res)
                && Objects.equals(accept_match_invite_notify, o.accept_match_invite_notify)
                && Objects.equals(reject_match_invite_req, o.reject_match_invite_req)
                && Objects.equals(reject_match_invite_res, o.reject_match_invite_res)
                && Objects.equals(cancel_match_invite_notify, o.cancel_match_invite_notify)
                && Objects.equals(game_download_finish_req, o.game_download_finish_req)
                && Objects.equals(game_download_finish_res, o.game_download_finish_res)
                && Objects.equals(user_2V2_match_notify, o.user_2V2_match_notify)
                && Objects.equals(user_2V2_teammate_leave_notify, o.user_2V2_teammate_leave_notify)
                && Objects.equals(create_team_req, o.create_team_req)
                && Objects.equals(create_team_res, o.create_team_res)
                && Objects.equals(im_invite_create_team_req, o.im_invite_create_team_req)
                && Objects.equals(im_invite_create_team_res, o.im_invite_create_team_res)
                && Objects.equals(im_cancel_create_team_req, o.im_cancel_create_team_req)
                && Objects.equals(im_cancel_create_team_res, o.im_cancel_create_team_res)
                && Objects.equals(join_team_req, o.join_team_req)
                && Objects.equals(join_team_res, o.join_team_res)
                && Objects.equals(leave_team_req, o.leave_team_req)
                && Objects.equals(leave_team_res, o.leave_team_res)
                && Objects.equals(team_match_req, o.team_match_req)
                && Objects.equals(team_match_res, o.team_match_res)
                && Objects.equals(team_match_cancel_req, o.team_match_cancel_req)
                && Objects.equals(team_match_cancel_res, o.team_match_cancel_res)
                && Objects.equals(team_play_again_req, o.team_play_again_req)
                && Objects.equals(team_play_again_res, o.team_play_again_res)
                && Objects.equals(team_get_team_info_req, o.team_get_team_info_req)
                && Objects.equals(team_get_team_info_res, o.team_get_team_info_res)
                && Objects.equals(team_get_game_info_req, o.team_get_game_info_req)
                && Objects.equals(team_get_game_info_res, o.team_get_game_info_res)
                && Objects.equals(team_im_invite_accept_req, o.team_im_invite_accept_req)
                && Objects.equals(team_im_invite_accept_res, o.team_im_invite_accept_res)
                && Objects.equals(team_heartbeat_req, o.team_heartbeat_req)
                && Objects.equals(team_heartbeat_res, o.team_heartbeat_res)
                && Objects.equals(team_change_template_req, o.team_change_template_req)
                && Objects.equals(team_change_template_res, o.team_change_template_res)
                && Objects.equals(team_change_notify, o.team_change_notify)
                && Objects.equals(team_match_notify, o.team_match_notify)
                && Objects.equals(team_match_start_notify, o.team_match_start_notify)
                && Objects.equals(team_match_cancel_notify, o.team_match_cancel_notify)
                && Objects.equals(team_im_invite_accept_notify, o.team_im_invite_accept_notify);
    }

    @Override
    public int hashCode() {
        // Objects.hash builds an array of all 64 values on every call and recomputes each nested
        // hash. Nothing is cached, so repeated hashing of a large envelope pays that cost every
        // time.
        return Objects.hash(header, uri, user_match_req, user_match_res, user_match_notify, user_match_heartbeat_req, user_match_heartbeat_res, user_match_cancel_req, user_match_cancel_res, im_pk_req, im_pk_res, im_pk_notify, im_pk_accept_req, im_pk_accept_res, im_pk_accept_notify, im_pk_cancel_req, im_pk_cancel_res, im_pk_cancel_notify, im_pk_check_req, im_pk_check_res, single_player_game_req, single_player_game_res, match_invite_notify, accept_match_invite_req, accept_match_invite_res, accept_match_invite_notify, reject_match_invite_req, reject_match_invite_res, cancel_match_invite_notify, game_download_finish_req, game_download_finish_res, user_2V2_match_notify, user_2V2_teammate_leave_notify, create_team_req, create_team_res, im_invite_create_team_req, im_invite_create_team_res, im_cancel_create_team_req, im_cancel_create_team_res, join_team_req, join_team_res, leave_team_req, leave_team_res, team_match_req, team_match_res, team_match_cancel_req, team_match_cancel_res, team_play_again_req, team_play_again_res, team_get_team_info_req, team_get_team_info_res, team_get_game_info_req, team_get_game_info_res, team_im_invite_accept_req, team_im_invite_accept_res, team_heartbeat_req, team_heartbeat_res, team_change_template_req, team_change_template_res, team_change_notify, team_match_notify, team_match_start_notify, team_match_cancel_notify, team_im_invite_accept_notify);
    }

    /**
     * Has no synchronization, so one builder should not be filled from several threads at once.
     * Its field names and types mirror the message exactly, which the reflective adapter depends
     * on when it fills a builder during decoding.
     */
    public static final class Builder extends Message.Builder<IKXDPkGameProto, Builder> {
        public common.Header header;
        public IKXDPKGameUri uri;
        public PPkGameUserMatchReq user_match_req;
        public PPkGameUserMatchRes user_match_res;
        public PPkGameUserMatchNotify user_match_notify;
        public PPkGameUserMatchHeartbeatReq user_match_heartbeat_req;
        public PPkGameUserMatchHeartbeatRes user_match_heartbeat_res;
        public PPkGameUserMatchCancelReq user_match_cancel_req;
        public PPkGameUserMatchCancelRes user_match_cancel_res;
        public PPkGameImPkReq im_pk_req;
        public PPkGameImPkRes im_pk_res;
        public PPkGameImPkNotify im_pk_notify;
        public PPkGameImPkAcceptReq im_pk_accept_req;
        public PPkGameImPkAcceptRes im_pk_accept_res;
        public PPkGameImPkAcceptNotify im_pk_accept_notify;
        public PPkGameImPkCancelReq im_pk_cancel_req;
        public PPkGameImPkCancelRes im_pk_cancel_res;
        public PPkGameImPkCancelNotify im_pk_cancel_notify;
        public PPKGameImPkCheckReq im_pk_check_req;
        public PPKGameImPkCheckRes im_pk_check_res;
        public PPkGameSinglePlayerGameReq single_player_game_req;
        public PPkGameSinglePlayerGameRes single_player_game_res;
        public MatchInviteNotify match_invite_notify;
        public AcceptMatchInviteReq accept_match_invite_req;
        public AcceptMatchInviteRes accept_match_invite_res;
        public AcceptMatchInviteNotify accept_match_invite_notify;
        public RejectMatchInviteReq reject_match_invite_req;
        public RejectMatchInviteRes reject_match_invite_res;
        public CancelMatchInviteNotify cancel_match_invite_notify;
        public GameDownloadFinishReq game_download_finish_req;
        public GameDownloadFinishRes game_download_finish_res;
        public User2V2MatchNotify user_2V2_match_notify;
        public User2V2TeammateLeaveNotify user_2V2_teammate_leave_notify;
        public CreateTeamReq create_team_req;
        public CreateTeamRes create_team_res;
        public ImInviteCreateTeamReq im_invite_create_team_req;
        public ImInviteCreateTeamRes im_invite_create_team_res;
        public ImCancelCreateTeamReq im_cancel_create_team_req;
        public ImCancelCreateTeamRes im_cancel_create_team_res;
        public JoinTeamReq join_team_req;
        public JoinTeamRes join_team_res;
        public LeaveTeamReq leave_team_req;
        public LeaveTeamRes leave_team_res;
        public TeamMatchReq team_match_req;
        public TeamMatchRes team_match_res;
        public TeamMatchCancelReq team_match_cancel_req;
        public TeamMatchCancelRes team_match_cancel_res;
        public TeamPlayAgainReq team_play_again_req;
        public TeamPlayAgainRes team_play_again_res;
        public TeamGetTeamInfoReq team_get_team_info_req;
        public TeamGetTeamInfoRes team_get_team_info_res;
        public TeamGetGameInfoReq team_get_game_info_req;
        public TeamGetGameInfoRes team_get_game_info_res;
        public TeamImInviteAcceptReq team_im_invite_accept_req;
        public TeamImInviteAcceptRes team_im_invite_accept_res;
        public TeamHeartbeatReq team_heartbeat_req;
        public TeamHeartbeatRes team_heartbeat_res;
        public TeamChangeTemplateReq team_change_template_req;
        public TeamChangeTemplateRes team_change_template_res;
        public TeamChangeNotify team_change_notify;
        public TeamMatchNotify team_match_notify;
        public TeamMatchStartNotify team_match_start_notify;
        public TeamMatchCancelNotify team_match_cancel_notify;
        public TeamImInviteAcceptNotify team_im_invite_accept_notify;

        /**
         * Starts with every field null, so building at once gives an instance whose
         * __isDefaultInstance() is true.
         */
        public Builder() {
        }

        /**
         * Each setter stores the reference and returns this for chaining. None of them clears
         * other payloads, so setting create_team_req after team_match_req leaves both present in
         * the envelope.
         */
        public Builder header(common.Header header) {
            this.header = header;
            return this;
        }

        /**
         * Setting the uri neither sets nor checks a payload; pair it with the payload of the
         * matching name, such as kUriJoinTeamRes (47) with join_team_res.
         */
        public Builder uri(IKXDPKGameUri uri) {
            this.uri = uri;
            return this;
        }

        public Builder user_match_req(PPkGameUserMatchReq user_match_req) {
            this.user_match_req = user_match_req;
            return this;
        }

        /**
         * Passing null removes a payload that newBuilder copied over. This lets a builder reused
         * for a reply drop the request it started from.
         */
        public Builder user_match_res(PPkGameUserMatchRes user_match_res) {
            this.user_match_res = user_match_res;
            return this;
        }

        public Builder user_match_notify(PPkGameUserMatchNotify user_match_notify) {
            this.user_match_notify = user_match_notify;
            return this;
        }

        public Builder user_match_heartbeat_req(PPkGameUserMatchHeartbeatReq user_match_heartbeat_req) {
            this.user_match_heartbeat_req = user_match_heartbeat_req;
            return this;
        }

        public Builder user_match_heartbeat_res(PPkGameUserMatchHeartbeatRes user_match_heartbeat_res) {
            this.user_match_heartbeat_res = user_match_heartbeat_res;
            return this;
        }

        public Builder user_match_cancel_req(PPkGameUserMatchCancelReq user_match_cancel_req) {
            this.user_match_cancel_req = user_match_cancel_req;
            return this;
        }

        public Builder user_match_cancel_res(PPkGameUserMatchCancelRes user_match_cancel_res) {
            this.user_match_cancel_res = user_match_cancel_res;
            return this;
        }

        public Builder im_pk_req(PPkGameImPkReq im_pk_req) {
            this.im_pk_req = im_pk_req;
            return this;
        }

        public Builder im_pk_res(PPkGameImPkRes im_pk_res) {
            this.im_pk_res = im_pk_res;
            return this;
        }

        public Builder im_pk_notify(PPkGameImPkNotify im_pk_notify) {
            this.im_pk_notify = im_pk_notify;
            return this;
        }

        public Builder im_pk_accept_req(PPkGameImPkAcceptReq im_pk_accept_req) {
            this.im_pk_accept_req = im_pk_accept_req;
            return this;
        }

        public Builder im_pk_accept_res(PPkGameImPkAcceptRes im_pk_accept_res) {
            this.im_pk_accept_res = im_pk_accept_res;
            return this;
        }

        public Builder im_pk_accept_notify(PPkGameImPkAcceptNotify im_pk_accept_notify) {
            this.im_pk_accept_notify = im_pk_accept_notify;
            return this;
        }

        public Builder im_pk_cancel_req(PPkGameImPkCancelReq im_pk_cancel_req) {
            this.im_pk_cancel_req = im_pk_cancel_req;
            return this;
        }

        public Builder im_pk_cancel_res(PPkGameImPkCancelRes im_pk_cancel_res) {
            this.im_pk_cancel_res = im_pk_cancel_res;
            return this;
        }

        public Builder im_pk_cancel_notify(PPkGameImPkCancelNotify im_pk_cancel_notify) {
            this.im_pk_cancel_notify = im_pk_cancel_notify;
            return this;
        }

        public Builder im_pk_check_req(PPKGameImPkCheckReq im_pk_check_req) {
            this.im_pk_check_req = im_pk_check_req;
            return this;
        }

        public Builder im_pk_check_res(PPKGameImPkCheckRes im_pk_check_res) {
            this.im_pk_check_res = im_pk_check_res;
            return this;
        }

        public Builder single_player_game_req(PPkGameSinglePlayerGameReq single_player_game_req) {
            this.single_player_game_req = single_player_game_req;
            return this;
        }

        public Builder single_player_game_res(PPkGameSinglePlayerGameRes single_player_game_res) {
            this.single_player_game_res = single_player_game_res;
            return this;
        }

        public Builder match_invite_notify(MatchInviteNotify match_invite_notify) {
            this.match_invite_notify = match_invite_notify;
            return this;
        }

        public Builder accept_match_invite_req(AcceptMatchInviteReq accept_match_invite_req) {
            this.accept_match_invite_req = accept_match_invite_req;
            return this;
        }

        public Builder accept_match_invite_res(AcceptMatchInviteRes accept_match_invite_res) {
            this.accept_match_invite_res = accept_match_invite_res;
            return this;
        }

        public Builder accept_match_invite_notify(AcceptMatchInviteNotify accept_match_invite_notify) {
            this.accept_match_invite_notify = accept_match_invite_notify;
            return this;
        }

        public Builder reject_match_invite_req(RejectMatchInviteReq reject_match_invite_req) {
            this.reject_match_invite_req = reject_match_invite_req;
            return this;
        }

        public Builder reject_match_invite_res(RejectMatchInviteRes reject_match_invite_res) {
            this.reject_match_invite_res = reject_match_invite_res;
            return this;
        }

        public Builder cancel_match_invite_notify(CancelMatchInviteNotify cancel_match_invite_notify) {
            this.cancel_match_invite_notify = cancel_match_invite_notify;
            return this;
        }

        public Builder game_download_finish_req(GameDownloadFinishReq game_download_finish_req) {
            this.game_download_finish_req = game_download_finish_req;
            return this;
        }

        public Builder game_download_finish_res(GameDownloadFinishRes game_download_finish_res) {
            this.game_download_finish_res = game_download_finish_res;
            return this;
        }

        /**
         * The setter names keep the mixed-case 2V2 spelling of the fields they set.
         */
        public Builder user_2V2_match_notify(User2V2MatchNotify user_2V2_match_notify) {
            this.user_2V2_match_notify = user_2V2_match_notify;
            return this;
        }

        public Builder user_2V2_teammate_leave_notify(User2V2TeammateLeaveNotify user_2V2_teammate_leave_notify) {
            this.user_2V2_teammate_leave_notify = user_2V2_teammate_leave_notify;
            return this;
        }

        /**
         * The team setters start here; their argument types are the team messages whose uri values
         * start at 40.
         */
        public Builder create_team_req(CreateTeamReq create_team_req) {
            this.create_team_req = create_team_req;
            return this;
        }

        public Builder create_team_res(CreateTeamRes create_team_res) {
            this.create_team_res = create_team_res;
            return this;
        }

        public Builder im_invite_create_team_req(ImInviteCreateTeamReq im_invite_create_team_req) {
            this.im_invite_create_team_req = im_invite_create_team_req;
            return this;
        }

        public Builder im_invite_create_team_res(ImInviteCreateTeamRes im_invite_create_team_res) {
            this.im_invite_create_team_res = im_invite_create_team_res;
            return this;
        }

        public Builder im_cancel_create_team_req(ImCancelCreateTeamReq im_cancel_create_team_req) {
            this.im_cancel_create_team_req = im_cancel_create_team_req;
            return this;
        }

        public Builder im_cancel_create_team_res(ImCancelCreateTeamRes im_cancel_create_team_res) {
            this.im_cancel_create_team_res = im_cancel_create_team_res;
            return this;
        }

        public Builder join_team_req(JoinTeamReq join_team_req) {
            this.join_team_req = join_team_req;
            return this;
        }

        public Builder join_team_res(JoinTeamRes join_team_res) {
            this.join_team_res = join_team_res;
            return this;
        }

        public Builder leave_team_req(LeaveTeamReq leave_team_req) {
            this.leave_team_req = leave_team_req;
            return this;
        }

        public Builder leave_team_res(LeaveTeamRes leave_team_res) {
            this.leave_team_res = leave_team_res;
            return this;
        }

        public Builder team_match_req(TeamMatchReq team_match_req) {
            this.team_match_req = team_match_req;
            return this;
        }

        public Builder team_match_res(TeamMatchRes team_match_res) {
            this.team_match_res = team_match_res;
            return this;
        }

        public Builder team_match_cancel_req(TeamMatchCancelReq team_match_cancel_req) {
            this.team_match_cancel_req = team_match_cancel_req;
            return this;
        }

        public Builder team_match_cancel_res(TeamMatchCancelRes team_match_cancel_res) {
            this.team_match_cancel_res = team_match_cancel_res;
            return this;
        }

        public Builder team_play_again_req(TeamPlayAgainReq team_play_again_req) {
            this.team_play_again_req = team_play_again_req;
            return this;
        }

        public Builder team_play_again_res(TeamPlayAgainRes team_play_again_res) {
            this.team_play_again_res = team_play_again_res;
            return this;
        }

        public Builder team_get_team_info_req(TeamGetTeamInfoReq team_get_team_info_req) {
            this.team_get_team_info_req = team_get_team_info_req;
            return this;
        }

        public Builder team_get_team_info_res(TeamGetTeamInfoRes team_get_team_info_res) {
            this.team_get_team_info_res = team_get_team_info_res;
            return this;
        }

        public Builder team_get_game_info_req(TeamGetGameInfoReq team_get_game_info_req) {
            this.team_get_game_info_req = team_get_game_info_req;
            return this;
        }

        public Builder team_get_game_info_res(TeamGetGameInfoRes team_get_game_info_res) {
            this.team_get_game_info_res = team_get_game_info_res;
            return this;
        }

        public Builder team_im_invite_accept_req(TeamImInviteAcceptReq team_im_invite_accept_req) {
            this.team_im_invite_accept_req = team_im_invite_accept_req;
            return this;
        }

        public Builder team_im_invite_accept_res(TeamImInviteAcceptRes team_im_invite_accept_res) {
            this.team_im_invite_accept_res = team_im_invite_accept_res;
            return this;
        }

        public Builder team_heartbeat_req(TeamHeartbeatReq team_heartbeat_req) {
            this.team_heartbeat_req = team_heartbeat_req;
            return this;
        }

        public Builder team_heartbeat_res(TeamHeartbeatRes team_heartbeat_res) {
            this.team_heartbeat_res = team_heartbeat_res;
            return this;
        }

        public Builder team_change_template_req(TeamChangeTemplateReq team_change_template_req) {
            this.team_change_template_req = team_change_template_req;
            return this;
        }

        public Builder team_change_template_res(TeamChangeTemplateRes team_change_template_res) {
            this.team_change_template_res = team_change_template_res;
            return this;
        }

        public Builder team_change_notify(TeamChangeNotify team_change_notify) {
            this.team_change_notify = team_change_notify;
            return this;
        }

        public Builder team_match_notify(TeamMatchNotify team_match_notify) {
            this.team_match_notify = team_match_notify;
            return this;
        }

        public Builder team_match_start_notify(TeamMatchStartNotify team_match_start_notify) {
            this.team_match_start_notify = team_match_start_notify;
            return this;
        }

        public Builder team_match_cancel_notify(TeamMatchCancelNotify team_match_cancel_notify) {
            this.team_match_cancel_notify = team_match_cancel_notify;
            return this;
        }

        public Builder team_im_invite_accept_notify(TeamImInviteAcceptNotify team_im_invite_accept_notify) {
            this.team_im_invite_accept_notify = team_im_invite_accept_notify;
            return this;
        }

        @Override
        public IKXDPkGameProto build() {
            // Builds without validation, so an envelope with uri kUriNone (0), with no uri, or
            // with several payloads is accepted as it is.
            return new IKXDPkGameProto(this);
        }
    }
}
