/*
 * Immutable holder pairing a like flag, an optional emoji and an index.
 */
package com.yy.game.growth

import com.yy.game.bean.EmojiBean

class GiveLikeInfo(val giveLike: Boolean, val emojiBean: EmojiBean?, val index: Int)
