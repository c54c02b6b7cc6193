/*
 * Turns the server's 2v2 match push into a Game2V2MatchContext that carries both team maps, for a
 * PK match started through the inherited single-match flow. The requested matchContext supplies
 * the source and extend data, and the push supplies the teams and the room resource. The result is
 * reported and then handed to finishMatch.
 */
package com.yy.game.gamemodule.pkgame.match;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.framework.core.Environment;
import com.yy.game.bean.GameDataModel;
import com.yy.game.bean.GameMatch2v2NotifyRes;
import com.yy.game.bean.MatchPoolListener2v2;
import com.yy.hiyo.game.service.bean.Game2V2MatchContext;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;

/**
 * PK 2v2 (mode 7) matching: the same server match as 1v1 (the game's mode tells the server which
 * pool); the server answers with the 2v2 match push, and the match context carries both teams.
 */
public class PkTeamMatchHandler extends PkSingleMatchHandler implements MatchPoolListener2v2 {

    public PkTeamMatchHandler(Environment environment, IMatchGameLifecycle matchLifecycle) {
        super(environment, matchLifecycle);
    }

    @Override
    public void onGameMatch2v2Notify(GameMatch2v2NotifyRes res) {
        // The listener is removed before any early return, so this handler stops hearing match
        // pushes once one has arrived.
        GameDataModel.instance.removeGameMatchListener(this);
        GameMatchContext asked = matchContext;
        // A missing push or no pending request ends the match with code 3 and the requested
        // context, which may itself be null.
        if (res == null || asked == null) {
            finishMatch(asked, 3);
            return;
        }
        Game2V2MatchContext context = new Game2V2MatchContext(asked.getFrom());
        context.addAllExtendValue(asked.getExtendData());
        context.setMineTeamUserMap(res.getMyTeamMap());
        context.setOtherTeamUserMap(res.getOtherTeamMap());
        context.setMyUserInfoKS(myInfo());
        // The first entry of the other team fills the single-opponent fields; an empty map gives
        // null.
        UserInfoKS firstOpponent = res.getOtherTeamMap().isEmpty() ? null : res.getOtherTeamMap().values().iterator().next();
        context.setOtherUserInfoKs(firstOpponent);
        // Without a resource the room id and url stay unset, and reportMatch gets whatever
        // getRoomId returns then.
        if (res.getResource() != null) {
            context.setRoomId(res.getResource().getRoomid());
            context.setUrl(res.getResource().getUrl());
        }
        reportMatch(matchingGame, context.getRoomId(), firstOpponent);
        finishMatch(context, 0);
    }

    /** A teammate left the team before the game. */
    @Override
    public void onMatchTips(String tips) {
    }
}
