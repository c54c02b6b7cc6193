/*
 * Plain holder of public fields with no behaviour. Every field keeps its Java default until
 * assigned, so overFriends and actReward may be null.
 */
package com.yy.game.gamemodule.simplegame.single.list.data;

import java.util.List;

/**
 * Incentive info after a solo game: friends overtaken, rank, people overtaken, reward.
 */
public class SingleGameExcitInfo {
    public List<Long> overFriends;
    public int ranks;
    public int toRank;
    public int overPeoples;
    public String actReward;
}
