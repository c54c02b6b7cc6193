/*
 * Extends GameMatchListener with 2v2 match notifications and tip text.
 */
package com.yy.game.bean;

public interface MatchPoolListener2v2 extends GameMatchListener {
    void onGameMatch2v2Notify(GameMatch2v2NotifyRes match2v2NotifyRes);

    void onMatchTips(String tips);
}
