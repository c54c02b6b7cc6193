/*
 * Public holder with no behaviour. ranks holds SingleGameResultRankItem entries and is null until
 * assigned.
 */
package com.yy.game.gamemodule.simplegame.single.model;

import java.util.List;

/**
 * Solo game result: this score, best scores and the rank around the user.
 */
public class SingleGameResultData {
    public String gameId;
    public int score;
    public int bestHistoryScore;
    public int bestDayScore;
    public List<SingleGameResultRankItem> ranks;
}
