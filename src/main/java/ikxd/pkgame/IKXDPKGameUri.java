/*
 * Lists the message kinds the game envelope can name, each paired with the integer sent on the
 * wire, and converts back from that integer. getValue() supplies the number for encoding,
 * fromValue() maps a decoded number to its constant, and ADAPTER ties both into the wire runtime.
 * The numbering runs without gaps from 0 to 31, skips 32 through 39, and resumes at 40 for the
 * team messages, ending at 70.
 */
package ikxd.pkgame;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum IKXDPKGameUri, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum IKXDPKGameUri implements WireEnum {
    /**
     * The wire values are fixed protocol numbers. Encoding goes through getValue(), not through
     * declaration order, so moving a constant is harmless, but changing its number breaks
     * agreement with whatever encoded or decodes the old one.
     */
    kUriNone(0),
    kUriIKXDPkGameUserMatchReq(1),
    kUriIKXDPkGameUserMatchRes(2),
    kUriIKXDPkGameUserMatchNotify(3),
    kUriIKXDPkGameUserMatchHeartbeatReq(4),
    kUriIKXDPkGameUserMatchHeartbeatRes(5),
    kUriIKXDPkGameCancelUserMatchReq(6),
    kUriIKXDPkGameCancelUserMatchRes(7),
    kUriIKXDPkGameImPkReq(8),
    kUriIKXDPkGameImPkRes(9),
    kUriIKXDPkGameImPkNotify(10),
    kUriIKXDPkGameImPkAcceptReq(11),
    kUriIKXDPkGameImPkAcceptRes(12),
    kUriIKXDPKGameImPkAcceptNotify(13),
    kUriIKXDPkGameImPkCancelReq(14),
    kUriIKXDPkGameImPkCancelRes(15),
    kUriIKXDPkGameImPkCancelNotify(16),
    kUriIKXDPKGameImPkCheckReq(17),
    kUriIKXDPKGameImPkCheckRes(18),
    kUriIKXDPKGameSinglePlayerGameReq(19),
    kUriIKXDPKGameSinglePlayerGameRes(20),
    kUriMatchInviteNotify(21),
    kUriAcceptMatchInviteReq(22),
    kUriAcceptMatchInviteRes(23),
    kUriAcceptMatchInviteNotify(24),
    kUriRejectMatchInviteReq(25),
    kUriRejectMatchInviteRes(26),
    kUriCancelMatchInviteNotify(27),
    kUriGameDownloadFinishReq(28),
    kUriGameDownloadFinishRes(29),
    kUriUser2V2MatchNotify(30),
    kUriUser2V2TeammateLeaveNotify(31),
    /**
     * The jump from 31 to 40 leaves 32 through 39 unassigned. fromValue returns null for those
     * numbers.
     */
    kUriCreateTeamReq(40),
    kUriCreateTeamRes(41),
    kUriImInviteCreateTeamReq(42),
    kUriImInviteCreateTeamRes(43),
    kUriImCancelCreateTeamReq(44),
    kUriImCancelCreateTeamRes(45),
    kUriJoinTeamReq(46),
    kUriJoinTeamRes(47),
    kUriLeaveTeamReq(48),
    kUriLeaveTeamRes(49),
    kUriTeamMatchReq(50),
    kUriTeamMatchRes(51),
    kUriTeamMatchCancelReq(52),
    kUriTeamMatchCancelRes(53),
    kUriTeamPlayAgainReq(54),
    kUriTeamPlayAgainRes(55),
    kUriTeamGetTeamInfoReq(56),
    kUriTeamGetTeamInfoRes(57),
    kUriTeamGetGameInfoReq(58),
    kUriTeamGetGameInfoRes(59),
    kUriTeamImInviteAcceptReq(60),
    kUriTeamImInviteAcceptRes(61),
    kUriTeamHeartbeatReq(62),
    kUriTeamHeartbeatRes(63),
    kUriTeamChangeTemplateReq(64),
    kUriTeamChangeTemplateRes(65),
    kUriTeamChangeNotify(66),
    kUriTeamMatchNotify(67),
    kUriTeamMatchStartNotify(68),
    kUriTeamMatchCancelNotify(69),
    kUriTeamImInviteAcceptNotify(70);

    /**
     * Built by reflection. The adapter finds the static fromValue(int) method by name, so that
     * method's name and signature must stay as they are.
     */
    public static final ProtoAdapter<IKXDPKGameUri> ADAPTER = ProtoAdapter.newEnumAdapter(IKXDPKGameUri.class);

    /**
     * The number written on the wire for this constant. It is final and set once per constant.
     */
    private final int value;

    IKXDPKGameUri(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static IKXDPKGameUri fromValue(int value) {
        // Each case must mirror a constructor argument above, or a value added only there decodes
        // as null. For example, 41 returns kUriCreateTeamRes, while 35 and -1 fall to default.
        switch (value) {
            case 0:
                return kUriNone;
            case 1:
                return kUriIKXDPkGameUserMatchReq;
            case 2:
                return kUriIKXDPkGameUserMatchRes;
            case 3:
                return kUriIKXDPkGameUserMatchNotify;
            case 4:
                return kUriIKXDPkGameUserMatchHeartbeatReq;
            case 5:
                return kUriIKXDPkGameUserMatchHeartbeatRes;
            case 6:
                return kUriIKXDPkGameCancelUserMatchReq;
            case 7:
                return kUriIKXDPkGameCancelUserMatchRes;
            case 8:
                return kUriIKXDPkGameImPkReq;
            case 9:
                return kUriIKXDPkGameImPkRes;
            case 10:
                return kUriIKXDPkGameImPkNotify;
            case 11:
                return kUriIKXDPkGameImPkAcceptReq;
            case 12:
                return kUriIKXDPkGameImPkAcceptRes;
            case 13:
                return kUriIKXDPKGameImPkAcceptNotify;
            case 14:
                return kUriIKXDPkGameImPkCancelReq;
            case 15:
                return kUriIKXDPkGameImPkCancelRes;
            case 16:
                return kUriIKXDPkGameImPkCancelNotify;
            case 17:
                return kUriIKXDPKGameImPkCheckReq;
            case 18:
                return kUriIKXDPKGameImPkCheckRes;
            case 19:
                return kUriIKXDPKGameSinglePlayerGameReq;
            case 20:
                return kUriIKXDPKGameSinglePlayerGameRes;
            case 21:
                return kUriMatchInviteNotify;
            case 22:
                return kUriAcceptMatchInviteReq;
            case 23:
                return kUriAcceptMatchInviteRes;
            case 24:
                return kUriAcceptMatchInviteNotify;
            case 25:
                return kUriRejectMatchInviteReq;
            case 26:
                return kUriRejectMatchInviteRes;
            case 27:
                return kUriCancelMatchInviteNotify;
            case 28:
                return kUriGameDownloadFinishReq;
            case 29:
                return kUriGameDownloadFinishRes;
            case 30:
                return kUriUser2V2MatchNotify;
            case 31:
                return kUriUser2V2TeammateLeaveNotify;
            case 40:
                return kUriCreateTeamReq;
            case 41:
                return kUriCreateTeamRes;
            case 42:
                return kUriImInviteCreateTeamReq;
            case 43:
                return kUriImInviteCreateTeamRes;
            case 44:
                return kUriImCancelCreateTeamReq;
            case 45:
                return kUriImCancelCreateTeamRes;
            case 46:
                return kUriJoinTeamReq;
            case 47:
                return kUriJoinTeamRes;
            case 48:
                return kUriLeaveTeamReq;
            case 49:
                return kUriLeaveTeamRes;
            case 50:
                return kUriTeamMatchReq;
            case 51:
                return kUriTeamMatchRes;
            case 52:
                return kUriTeamMatchCancelReq;
            case 53:
                return kUriTeamMatchCancelRes;
            case 54:
                return kUriTeamPlayAgainReq;
            case 55:
                return kUriTeamPlayAgainRes;
            case 56:
                return kUriTeamGetTeamInfoReq;
            case 57:
                return kUriTeamGetTeamInfoRes;
            case 58:
                return kUriTeamGetGameInfoReq;
            case 59:
                return kUriTeamGetGameInfoRes;
            case 60:
                return kUriTeamImInviteAcceptReq;
            case 61:
                return kUriTeamImInviteAcceptRes;
            case 62:
                return kUriTeamHeartbeatReq;
            case 63:
                return kUriTeamHeartbeatRes;
            case 64:
                return kUriTeamChangeTemplateReq;
            case 65:
                return kUriTeamChangeTemplateRes;
            case 66:
                return kUriTeamChangeNotify;
            case 67:
                return kUriTeamMatchNotify;
            case 68:
                return kUriTeamMatchStartNotify;
            case 69:
                return kUriTeamMatchCancelNotify;
            case 70:
                return kUriTeamImInviteAcceptNotify;
            // Covers negative numbers, the 32 to 39 gap and anything above 70. A caller receiving
            // null has no constant to dispatch on and must handle that case itself.
            default:
                return null;
        }
    }

    /**
     * Returns the stored number; for example, kUriTeamHeartbeatReq gives 62. This is the value
     * encoding writes.
     */
    @Override
    public int getValue() {
        return value;
    }
}
