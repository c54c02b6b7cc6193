/*
 * Receives each emoji chosen in the bar. ExpressionBarController calls onSendEmotionClick with a
 * non-null bean.
 */
package com.yy.game.module.gameroom.expressionbar;

import com.yy.game.bean.EmojiBean;

/**
 * Hears the emoji the user sends from the expression bar.
 */
public interface ExpressionBarListener {
    void onSendEmotionClick(EmojiBean bean);
}
