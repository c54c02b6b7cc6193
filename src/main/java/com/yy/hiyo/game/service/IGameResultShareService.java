/*
 * Shares one game's result, with the current score and the best historical and daily scores, to a
 * share channel, optionally with an image.
 */
package com.yy.hiyo.game.service;

import com.yy.socialplatformbase.callback.IShareCallBack;

/**
 * Shares a single-game result (score, best scores) to a share channel.
 */
public interface IGameResultShareService {
    void share(int channel, String gameId, String gameName, String gameImage, int score, int bestHistoryScore,
               int bestDayScore, IShareCallBack callBack, boolean withImage);
}
