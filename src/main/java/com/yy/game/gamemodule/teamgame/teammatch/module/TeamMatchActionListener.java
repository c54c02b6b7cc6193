/*
 * The contract from the match view to whoever drives it. TeamMatchView calls these methods from
 * its click listeners on the UI thread, after checking that the listener is not null. Only
 * getDynamicUrl returns a value.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

/**
 * What the team-match window's view reports to its controller: button and seat clicks, barrages,
 * panel events.
 */
public interface TeamMatchActionListener {

    void onMatchClicked();

    void onBackClicked();

    void onGameRuleClicked();

    void onQuickMessageSent(String content, int color);

    void onDiyBarrageSent(String content, int color);

    void onMatchCancel();

    void onSeatClick(int seatNumber);

    void onQuickGame();

    void addAiPlayer();

    void onStateCleared();

    void onPanelHidden();

    void onBarrageClick();

    /** Url of the dynamic background, if any. */
    String getDynamicUrl();
}
