/*
 * Fixed-size list of four emoji drawable ids; Arrays.asList rejects add and remove.
 */
package com.yy.game.bean;

import com.yy.game.R;

import java.util.Arrays;
import java.util.List;

public class EmojiResources {

    public static final List<Integer> emojiResIds = Arrays.asList(R.drawable.game_emoj_1, R.drawable.game_emoj_2, R.drawable.game_emoj_3, R.drawable.game_emoj_4);
}
