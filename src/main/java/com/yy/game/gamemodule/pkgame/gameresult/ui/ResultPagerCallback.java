/*
 * GameResultPagerNew's back button calls onBack; its action button calls the presenter instead.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

/**
 * Actions of a PK result pager: the action button (play again / invite again) and back.
 */
public interface ResultPagerCallback {

    void onActionClick();

    void onBack();
}
