/*
 * Picks one BaseResultPager subclass from the pagerType given to the constructor, adds it to fill
 * the window's base layer, and then forwards every update to it unchanged. The pager is fixed for
 * the window's lifetime, so a different layout needs a new window. Only the landscape pager
 * receives coin results.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.game.bean.EmojiBean;
import com.yy.game.bean.GameCooperationRank;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.coins.GameCoinResult;

/**
 * The PK result window: holds the pager that fits the game (portrait, portrait coin game,
 * landscape, 2v2) and passes the controller's updates to it.
 */
public class GameResultWindow extends DefaultWindow {

    /**
     * Values accepted for pagerType; any other number falls back to the portrait pager, just like
     * PAGER_PORTRAIT.
     */
    public static final int PAGER_PORTRAIT = 0;
    public static final int PAGER_PORTRAIT_COIN = 1;
    public static final int PAGER_LAND = 2;
    public static final int PAGER_2V2 = 3;

    private final BaseResultPager pager;

    public GameResultWindow(Context context, UICallBacks callBacks, ResultPagerCallback pagerCallback, int pagerType) {
        super(context, callBacks, "GameResult");
        switch (pagerType) {
            case PAGER_PORTRAIT_COIN:
                pager = new GameResultPagerNew(context, pagerCallback);
                break;
            case PAGER_LAND:
                pager = new GameResultLandPager(context, pagerCallback);
                break;
            case PAGER_2V2:
                pager = new GameResult2V2Page(context, pagerCallback);
                break;
            case PAGER_PORTRAIT:
            default:
                pager = new GameResultPager(context, pagerCallback);
                break;
        }
        // MATCH_PARENT on both axes makes the pager fill the base layer.
        getBaseLayer().addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BaseResultPager getPager() {
        return pager;
    }

    public void showResult(GameResultData data) {
        // Each call runs the pager's bind again; for GameResultPagerNew that schedules its
        // animations again.
        pager.bind(data);
    }

    public void setEmojiBar(View bar) {
        pager.setEmojiBar(bar);
    }

    public void showBarrage(BarrageInfo info) {
        pager.showBarrage(info);
    }

    public void showEmoji(EmojiBean bean, int seat) {
        pager.showEmoji(bean, seat);
    }

    public void showCooperationRank(GameCooperationRank rank) {
        pager.showCooperationRank(rank);
    }

    public void updateInviteStatus(int status) {
        pager.updateInviteStatus(status);
    }

    public void showCoinResult(String tag, GameCoinResult result) {
        // For the portrait, portrait-coin and 2v2 pagers the call is dropped and has no effect.
        if (pager instanceof GameResultLandPager) {
            ((GameResultLandPager) pager).showCoinResult(tag, result);
        }
    }
}
