/*
 * Creates one ExpressionBar on first request and listens to it itself. Each emoji the bar reports
 * is passed to the ExpressionBarListener as a send request.
 */
package com.yy.game.module.gameroom.expressionbar;

import com.yy.framework.core.Environment;
import com.yy.game.bean.EmojiBean;

/**
 * Owns the expression bar of a game room and hands the emoji the user taps to the listener.
 */
public class ExpressionBarController implements ExpressionBar.SelectListener {
    private final ExpressionBarListener listener;
    private final Environment environment;
    private ExpressionBar expressionBar;

    public ExpressionBarController(ExpressionBarListener listener, Environment environment) {
        this.listener = listener;
        this.environment = environment;
    }

    /**
     * Synchronized lazy creation, so at most one bar exists per controller, even if it is first
     * requested from several threads.
     */
    public synchronized ExpressionBar getExpressionBar() {
        if (expressionBar == null) {
            expressionBar = new ExpressionBar(this, environment);
        }
        return expressionBar;
    }

    @Override
    public void onEmojiSelected(EmojiBean bean) {
        // Both a missing listener and a null bean are ignored, so onSendEmotionClick never
        // receives null from here.
        if (listener != null && bean != null) {
            listener.onSendEmotionClick(bean);
        }
    }
}
