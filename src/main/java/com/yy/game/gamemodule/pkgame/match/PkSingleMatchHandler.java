package com.yy.game.gamemodule.pkgame.match;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.framework.core.Environment;
import com.yy.game.bean.GameDataModel;
import com.yy.game.bean.GameMatchListener;
import com.yy.game.gamemodule.base.MatchGameHandler;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameMatchNotifyRes;
import com.yy.hiyo.game.base.bean.MatchPoolAnswerNotifyRes;
import com.yy.hiyo.game.base.bean.MatchPoolInviteNotifyRes;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;

/**
 * 1v1 PK matching: sends the match request through GameDataModel (server match, heartbeats) and
 * answers with the opponent and the room once the server's match notify arrives.
 */
public class PkSingleMatchHandler extends MatchGameHandler implements GameMatchListener {

    public PkSingleMatchHandler(Environment environment, IMatchGameLifecycle matchLifecycle) {
        super(environment, matchLifecycle);
    }

    @Override
    protected void onStartMatch(GameInfo gameInfo, GameMatchContext context) {
        GameDataModel.instance.setMatchGameId(gameInfo.getGid());
        GameDataModel.instance.addGameMatchListener(this);
        UserInfoKS me = myInfo();
        GameDataModel.instance.gameMatchReq(me, gameInfo, me.getSex(), context);
    }

    /** The signed-in user's profile (a placeholder holding the uid until it is loaded). */
    private static UserInfoKS myInfo() {
        UserInfoModule userInfoModule = (UserInfoModule) KvoModuleManager.getModule(UserInfoModule.class);
        UserInfoKS me = userInfoModule != null ? userInfoModule.getUserInfo(AccountUtil.getUid(), null) : null;
        return me != null ? me : new UserInfoKS(AccountUtil.getUid());
    }

    @Override
    protected void onCancelMatch() {
        GameDataModel.instance.removeGameMatchListener(this);
        GameDataModel.instance.gameMatchCancelReq(2);
    }

    @Override
    public void onGameMatch(GameMatchNotifyRes res) {
        GameDataModel.instance.removeGameMatchListener(this);
        GameMatchContext context = matchContext;
        if (res == null || context == null) {
            finishMatch(context, 3);
            return;
        }
        UserInfoModule userInfoModule = (UserInfoModule) KvoModuleManager.getModule(UserInfoModule.class);
        UserInfoKS me = myInfo();
        UserInfoKS other = userInfoModule != null ? userInfoModule.getCacheUserInfo(res.getUid()) : null;
        if (other == null) {
            // An opponent this client has not seen (or a robot): the match push carries its card.
            other = new UserInfoKS(res.getUid());
            other.nick = res.getNick();
            other.avatar = res.getAvatarUrl();
            other.sex = (int) res.getSex();
        }
        context.setMyUserInfoKS(me);
        context.setOtherUserInfoKs(other);
        if (res.getResource() != null) {
            context.setRoomId(res.getResource().getRoomid());
            context.setUrl(res.getResource().getUrl());
        }
        finishMatch(context, 0);
    }

    @Override
    public void onMatchStatus(int status) {
        // Every status the server or the timers report here ends the match without an opponent.
        GameDataModel.instance.removeGameMatchListener(this);
        GameDataModel.instance.stopGameMatchBeat();
        finishMatch(matchContext, status);
    }

    @Override
    public void onMatchRetry() {
    }

    @Override
    public void onMatchPoolInvite(MatchPoolInviteNotifyRes res) {
    }

    @Override
    public void onMatchPoolAnswer(MatchPoolAnswerNotifyRes res) {
    }
}
