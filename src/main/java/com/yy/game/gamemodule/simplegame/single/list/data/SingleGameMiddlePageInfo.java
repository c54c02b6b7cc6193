/*
 * Public holder whose biggerRank and ranklimit have the same names as fields on each
 * SingleGameMiddleInfo. Nothing here copies values from one to the other.
 */
package com.yy.game.gamemodule.simplegame.single.list.data;

import java.util.List;

/**
 * Middle page answer: the games and the rank thresholds shared by all of them.
 */
public class SingleGameMiddlePageInfo {
    public List<SingleGameMiddleInfo> gameMiddleInfos;
    public int biggerRank;
    public int ranklimit;
}
