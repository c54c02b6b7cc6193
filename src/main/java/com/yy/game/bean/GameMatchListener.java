/*
 * Callbacks for match results, match status changes, retries, and match pool invites and answers.
 * Of these, only onMatchRetry is marked to run on the main thread.
 */
package com.yy.game.bean;

import androidx.annotation.MainThread;

import com.yy.hiyo.game.base.bean.GameMatchNotifyRes;
import com.yy.hiyo.game.base.bean.MatchPoolAnswerNotifyRes;
import com.yy.hiyo.game.base.bean.MatchPoolInviteNotifyRes;

public interface GameMatchListener {
    /**
     * 收到服务器返回匹配结果
     *
     * @param res 结果
     */
    void onGameMatch(GameMatchNotifyRes res);

    /**
     * 匹配状态变化回调
     *
     * @param status 匹配状态
     */
    void onMatchStatus(int status);

    /**
     * 匹配过程中重试
     */
    @MainThread
    void onMatchRetry();

    void onMatchPoolInvite(MatchPoolInviteNotifyRes res);

    void onMatchPoolAnswer(MatchPoolAnswerNotifyRes res);
}
