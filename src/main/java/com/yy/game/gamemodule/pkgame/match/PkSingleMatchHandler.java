/*
 * Registers itself as GameDataModel's match listener when a match starts, then sends the request,
 * after an MPL reward-limit lookup when the context carries an mpl_id. The one notification that
 * follows ends the match on the shared matchContext. A match notify fills the context with both
 * players, the gold flag, the room and the URL, reports the match and finishes with 0; a status
 * push finishes with that status; a null notify or context finishes with 3. Every ending path
 * removes the listener first, so later pushes are not handled. Pool invites are answered whenever
 * the listener is registered.
 */
package com.yy.game.gamemodule.pkgame.match;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.framework.core.Environment;
import com.yy.game.bean.GameDataModel;
import com.yy.game.bean.GameMatchListener;
import com.yy.game.gamemodule.base.MatchGameHandler;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameMatchNotifyRes;
import com.yy.hiyo.game.base.bean.MatchPoolAnswerNotifyRes;
import com.yy.hiyo.game.base.bean.MatchPoolInviteAnswerReq;
import com.yy.hiyo.game.base.bean.MatchPoolInviteNotifyRes;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;

import net.ihago.money.api.mpl.GetUserVitalityRupeeRes;

/**
 * 1v1 PK matching: sends the match request through GameDataModel (server match, heartbeats) and
 * answers with the opponent and the room once the server's match notify arrives.
 */
public class PkSingleMatchHandler extends MatchGameHandler implements GameMatchListener {

    public PkSingleMatchHandler(Environment environment, IMatchGameLifecycle matchLifecycle) {
        super(environment, matchLifecycle);
    }

    @Override
    protected void onStartMatch(final GameInfo gameInfo, final GameMatchContext context) {
        // The listener is added before any request and stays until a match notify, a status push
        // or a cancel removes it.
        GameDataModel.instance.setMatchGameId(gameInfo.getGid());
        GameDataModel.instance.addGameMatchListener(this);
        // With a null context mplId is "", so the plain path is taken and sendMatch receives null.
        Object mplId = context != null ? context.getExtendValue("mpl_id", "") : "";
        if (mplId == null || String.valueOf(mplId).isEmpty()) {
            sendMatch(gameInfo, context);
            return;
        }
        // An MPL match: the user's reward limit and what is used of it go with the game, then the match starts.
        GameDataModel.instance.getMplRewardLimit(gameInfo.getGid(), new ICommonCallback<GetUserVitalityRupeeRes>() {
            @Override
            public void onSuccess(GetUserVitalityRupeeRes res, Object... ext) {
                // Boolean.TRUE.equals also treats a null success as a failure; the limits are
                // added only on success, and the match is sent either way.
                if (Boolean.TRUE.equals(res.success)) {
                    context.addExtendValue("mpl_reward_limit", res.limit);
                    context.addExtendValue("mpl_reward_used", res.used);
                }
                sendMatch(gameInfo, context);
            }

            @Override
            public void onFail(int errCode, String msg, Object... ext) {
                // A failed lookup still sends the match, just without the reward values.
                sendMatch(gameInfo, context);
            }
        });
    }

    private void sendMatch(GameInfo gameInfo, GameMatchContext context) {
        // The lookup is asynchronous: if matching stopped, or a newer match replaced matchContext
        // in the meantime, the request is dropped.
        if (isMatching() && context == matchContext) {
            UserInfoKS me = myInfo();
            GameDataModel.instance.gameMatchReq(me, gameInfo, me.getSex(), context);
        }
    }

    /** The session report of a match: the game, its room and the opponent. */
    static void reportMatch(GameInfo gameInfo, String roomId, UserInfoKS other) {
        GameDataModel.instance.postGameMatch(GameModel.newBuilder().gameInfo(gameInfo).roomid(roomId).otherInfo(other).build());
    }

    /** The signed-in user's profile (a placeholder holding the uid until it is loaded). */
    static UserInfoKS myInfo() {
        UserInfoModule userInfoModule = KvoModuleManager.getModule(UserInfoModule.class);
        UserInfoKS me = userInfoModule != null ? userInfoModule.getUserInfo(AccountUtil.getUid(), null) : null;
        // Never returns null; when the module or the profile is missing, the result holds only the
        // uid.
        return me != null ? me : new UserInfoKS(AccountUtil.getUid());
    }

    @Override
    protected void onCancelMatch() {
        GameDataModel.instance.removeGameMatchListener(this);
        // Removing the listener first means a notify arriving after the cancel no longer reaches
        // onGameMatch.
        GameDataModel.instance.gameMatchCancelReq(2);
    }

    @Override
    public void onGameMatch(GameMatchNotifyRes res) {
        // Removed at once so that only the first match notify is handled.
        GameDataModel.instance.removeGameMatchListener(this);
        GameMatchContext context = matchContext;
        if (res == null || context == null) {
            finishMatch(context, 3);
            return;
        }
        UserInfoModule userInfoModule = KvoModuleManager.getModule(UserInfoModule.class);
        UserInfoKS me = myInfo();
        UserInfoKS other = userInfoModule != null ? userInfoModule.getCacheUserInfo(res.getUid()) : null;
        if (other == null || android.text.TextUtils.isEmpty(other.nick)) {
            // An opponent this client has not seen (or a robot): the match push carries its card.
            other = new UserInfoKS(res.getUid());
            other.nick = res.getNick();
            other.avatar = res.getAvatarUrl();
            other.sex = (int) res.getSex();
        }
        context.setMyUserInfoKS(me);
        context.setOtherUserInfoKs(other);
        // The server's answer decides a gold round; the play context and the result page read it.
        context.addExtendValue("isGoldGame", res.isGoldGame());
        // Without a resource, the room id and URL keep whatever the context already held, and
        // reportMatch receives that room id.
        if (res.getResource() != null) {
            context.setRoomId(res.getResource().getRoomid());
            context.setUrl(res.getResource().getUrl());
        }
        // The report is posted before finishMatch, so the session is recorded before the lifecycle
        // learns of the success.
        reportMatch(matchingGame, context.getRoomId(), other);
        finishMatch(context, 0);
    }

    @Override
    public void onMatchStatus(int status) {
        // Every status the server or the timers report here ends the match without an opponent.
        GameDataModel.instance.removeGameMatchListener(this);
        GameDataModel.instance.stopGameMatchBeat();
        // The status code is passed to finishMatch unchanged.
        finishMatch(matchContext, status);
    }

    @Override
    public void onMatchRetry() {
    }

    /** Another player of the pool invites this user: accepted while matching the same game, else refused. */
    @Override
    public void onMatchPoolInvite(MatchPoolInviteNotifyRes res) {
        GameInfo game = matchingGame;
        MatchPoolInviteAnswerReq answer = new MatchPoolInviteAnswerReq();
        answer.setInviteId(res.getInviteId());
        answer.setGameId(res.getGameId());
        answer.setGameVer(res.getGameVer());
        // Accepting needs an active match for the same game id; for example, an invite for game Y
        // while matching game X is refused, and the refusal is still sent.
        answer.setAccept(isMatching() && game != null && game.getGid().equals(res.getGameId()));
        if (answer.getAccept()) {
            UserInfoKS me = myInfo();
            // Invitee details are filled only when accepting, so a refusal carries just the invite
            // id, game id and version.
            answer.setInviteeUid(me.getUid());
            answer.setInviteeNick(me.getNick());
            answer.setInviteeAvatar(me.getAvatar());
            answer.setInviteeSex(me.getSex());
        }
        GameDataModel.instance.answerMatchPoolInvite(answer);
    }

    @Override
    public void onMatchPoolAnswer(MatchPoolAnswerNotifyRes res) {
    }
}
