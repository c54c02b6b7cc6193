/*
 * Holds one match attempt at a time and guards it with the handler's monitor. startMatch records
 * the game, context and listener, sets the matching flag and calls the subclass's onStartMatch.
 * The subclass later calls finishMatch, which clears the flag and delivers the result. Otherwise
 * cancelMatch clears the flag and calls onCancelMatch. The flag turns both finish and cancel into
 * no-ops once either has run, so a listener hears at most one answer per attempt.
 */
package com.yy.game.gamemodule.base;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;

/**
 * Finds opponents for a game on the server. A module starts it with startMatch; the handler
 * answers once through the MatchResultListener (code 0 = matched, otherwise the failure code).
 */
public abstract class MatchGameHandler extends DefaultController {

    /**
     * Answer of a match attempt.
     */
    public interface MatchResultListener {
        void onMatchResult(GameInfo gameInfo, GameMatchContext context, int resultCode);
    }

    protected final IMatchGameLifecycle matchLifecycle;
    protected GameInfo matchingGame;
    protected GameMatchContext matchContext;
    protected MatchResultListener resultListener;
    /**
     * Volatile so isMatching can read it without taking the lock that the other methods hold.
     */
    private volatile boolean matching;

    public MatchGameHandler(Environment environment, IMatchGameLifecycle matchLifecycle) {
        super(environment);
        this.matchLifecycle = matchLifecycle;
    }

    /**
     * A start while an attempt runs first cancels it through onCancelMatch; a late finishMatch of
     * the old attempt then finds the flag cleared, so the old listener is never told, and the new
     * game, context and listener replace the old ones.
     */
    public final synchronized void startMatch(GameInfo gameInfo, GameMatchContext context, MatchResultListener listener) {
        if (matching) {
            cancelMatch();
        }
        matchingGame = gameInfo;
        matchContext = context;
        resultListener = listener;
        matching = true;
        onStartMatch(gameInfo, context);
    }

    public final synchronized void cancelMatch() {
        if (!matching) {
            return;
        }
        matching = false;
        onCancelMatch();
    }

    public boolean isMatching() {
        return matching;
    }

    /**
     * Called by subclasses when the server answered; the listener is told once.
     */
    protected void finishMatch(GameMatchContext context, int resultCode) {
        MatchResultListener listener;
        GameInfo gameInfo;
        // The listener and game are taken and the listener cleared under the lock, but the
        // callback runs outside it, so a listener can start a new match from inside onMatchResult
        // without holding this monitor.
        synchronized (this) {
            if (!matching) {
                return;
            }
            matching = false;
            listener = resultListener;
            gameInfo = matchingGame;
            resultListener = null;
        }
        if (listener != null) {
            listener.onMatchResult(gameInfo, context, resultCode);
        }
    }

    protected abstract void onStartMatch(GameInfo gameInfo, GameMatchContext context);

    protected abstract void onCancelMatch();
}
