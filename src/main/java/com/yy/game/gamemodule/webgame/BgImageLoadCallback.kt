/*
 * Loads a dynamically fetched resource file into the given image view once its path arrives; a
 * failure is only logged.
 */
package com.yy.game.gamemodule.webgame

import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.hiyo.dyres.api.IDRCallback

class BgImageLoadCallback(private val img: RecycleImageView ) : IDRCallback {
    override fun onFailed(msg: String) {
        MLog.error("AbsGameWindow", "webplay getbg fail")
    }

    override fun onSucceed(filePath: String) {
        ImageLoader.loadImage(img, filePath)
    }
}
