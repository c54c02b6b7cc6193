/*
 * Handles the result of a short-URL lookup for a share, hiding the share window's status first in
 * both cases. On success it puts the short URL on a new line after the share text and shares that
 * through the given channel. On error it shows a toast asking the user to check the network.
 */
package com.yy.game.gamemodule.argame

import com.yy.base.logger.MLog
import com.yy.base.utils.ToastUtils
import com.yy.game.R
import com.yy.hiyo.game.base.helper.ShortUrlUtil
import com.yy.hiyo.share.base.BaseShareChannel

class ShareUrlCallback(private val startTime: Long,
                       private val shareText: String,
                       private val controller: GameMessageController,
                       private val channel: BaseShareChannel
) : ShortUrlUtil.IGetShortUrl {
    override fun onSuccess(input: String, shortUrl: String) {
        GameMessageController.getShareWindow(controller)?.hideStatus()
        MLog.info("GameVideoShareController",
            "share, get short url success：$shortUrl, cost = ${System.currentTimeMillis() - startTime}")
        val urlText = "$shareText\n${shortUrl}"
        GameMessageController.share(controller, channel.id, urlText)
    }

    override fun onError(input: String, code: Int, msg: String) {
        GameMessageController.getShareWindow(controller)?.hideStatus()
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameVideoShareController", "share, get short url onFailure, code=${code}, msg=$msg")
        }
        ToastUtils.showToast(controller.getEnvironment().context, R.string.check_network_and_retry)
    }
}
