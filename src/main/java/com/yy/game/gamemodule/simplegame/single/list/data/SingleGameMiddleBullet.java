/*
 * Plain holder of three public strings, each null until set. It has no behaviour.
 */
package com.yy.game.gamemodule.simplegame.single.list.data;

/**
 * One bullet (floating comment) of the middle page.
 */
public class SingleGameMiddleBullet {
    public String userId;
    public String avatar;
    public String text;
}
