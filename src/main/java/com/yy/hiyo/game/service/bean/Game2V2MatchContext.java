/*
 * Extends the pk match context with the two 2v2 teams. Each team is an insertion-ordered map from
 * uid to user profile that starts empty.
 */
package com.yy.hiyo.game.service.bean;

import com.yy.appbase.kvo.UserInfoKS;

import java.util.LinkedHashMap;

/**
 * A 2v2 match result: both teams' users by uid.
 */
public class Game2V2MatchContext extends GameMatchContext {
    /**
     * The setters store the given map as is, so passing null replaces the empty default with null.
     */
    private LinkedHashMap<Long, UserInfoKS> mineTeamUserMap = new LinkedHashMap<>();
    private LinkedHashMap<Long, UserInfoKS> otherTeamUserMap = new LinkedHashMap<>();

    public Game2V2MatchContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public LinkedHashMap<Long, UserInfoKS> getMineTeamUserMap() { return mineTeamUserMap; }
    public void setMineTeamUserMap(LinkedHashMap<Long, UserInfoKS> map) { this.mineTeamUserMap = map; }
    public LinkedHashMap<Long, UserInfoKS> getOtherTeamUserMap() { return otherTeamUserMap; }
    public void setOtherTeamUserMap(LinkedHashMap<Long, UserInfoKS> map) { this.otherTeamUserMap = map; }
}
