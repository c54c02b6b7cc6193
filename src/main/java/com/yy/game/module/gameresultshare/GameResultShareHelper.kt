/*
 * Builds the share payload for a game result: the current user's uid, game id, text, jump link and
 * image go into a HagoShareData builder with card type 1, under a localized title that embeds the
 * game name.
 */
package com.yy.game.module.gameresultshare

import androidx.annotation.NonNull
import com.yy.appbase.account.AccountUtil
import com.yy.base.utils.ResourceUtils
import com.yy.game.R
import com.yy.socialplatformbase.data.HagoShareData

object GameResultShareHelper {
    @NonNull
    fun createShareData(gameId: String, gameName: String, text: String, jumpUrl: String, image: String): HagoShareData {
        // Arguments are positional, so the literal 0, "game" and the empty string must stay in the
        // order the builder's constructor expects.
        val builder = HagoShareData.Builder(
                0,
                "game",
                AccountUtil.getUid(),
                gameId,
                text,
                "",
                getShareTitle(gameName),
                jumpUrl,
                image).apply { setCardType(1) }
        return builder.build()
    }

    private fun getShareTitle(gameName: String): String {
        return ResourceUtils.getString(R.string.title_share_play_game_together, gameName)
    }
}
