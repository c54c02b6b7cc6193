/*
 * Extends the play context with the two 2v2 teams. Setting either team also copies its members
 * into the inherited uid-to-profile map, so getUserInfo and getOtherUserInfo see players from both
 * teams.
 */
package com.yy.hiyo.game.service.bean;

import com.yy.appbase.kvo.UserInfoKS;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A 2v2 game: my team's and the other team's users.
 */
public class Game2v2PlayContext extends GamePlayContext {
    private LinkedHashMap<Long, UserInfoKS> myUsersMap = new LinkedHashMap<>();
    private LinkedHashMap<Long, UserInfoKS> otherUsersMap = new LinkedHashMap<>();

    public Game2v2PlayContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public LinkedHashMap<Long, UserInfoKS> getMyUsersMap() { return myUsersMap; }

    public void setMyUsersMap(LinkedHashMap<Long, UserInfoKS> map) {
        // Null becomes an empty map. Earlier entries in the inherited map are never removed, so
        // replacing a team leaves the old members findable by uid.
        this.myUsersMap = map != null ? map : new LinkedHashMap<Long, UserInfoKS>();
        for (Map.Entry<Long, UserInfoKS> e : myUsersMap.entrySet()) {
            updateUserInfo(e.getKey(), e.getValue());
        }
    }

    public LinkedHashMap<Long, UserInfoKS> getOtherUsersMap() { return otherUsersMap; }

    public void setOtherUsersMap(LinkedHashMap<Long, UserInfoKS> map) {
        this.otherUsersMap = map != null ? map : new LinkedHashMap<Long, UserInfoKS>();
        for (Map.Entry<Long, UserInfoKS> e : otherUsersMap.entrySet()) {
            updateUserInfo(e.getKey(), e.getValue());
        }
    }
}
