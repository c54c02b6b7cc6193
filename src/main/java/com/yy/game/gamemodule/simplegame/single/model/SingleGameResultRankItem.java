/*
 * Plain public holder. uid and score default to 0, and avatar and name to null, until assigned.
 */
package com.yy.game.gamemodule.simplegame.single.model;

/**
 * One user on the solo game result rank; avatar and name are filled from user info.
 */
public class SingleGameResultRankItem {
    public long uid;
    public int score;
    public String avatar;
    public String name;
}
