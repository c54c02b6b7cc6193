/*
 * One show method for each sender position: self, teammate, opponent and second opponent. Each
 * takes the EmojiBean to display.
 */
package com.yy.game.module.gameroom.ui;

import com.yy.game.bean.EmojiBean;

/**
 * A PK game room view that shows the emojis sent by the players around the game.
 */
public interface PkGameRoomView {

    void showSelfEmoji(EmojiBean bean);

    void showTeammateEmoji(EmojiBean bean);

    void showOpponentEmoji(EmojiBean bean);

    void showSecondOpponentEmoji(EmojiBean bean);
}
