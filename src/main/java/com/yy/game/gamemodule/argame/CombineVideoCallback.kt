/*
 * Bridges a dynamic-resource lookup into a video combine. Once the resource file path arrives, it
 * asks the presenter's player to combine the given video path with that file. It logs the result
 * and passes it to the supplied callback, and a failed lookup is reported as an error without its
 * message.
 */
package com.yy.game.gamemodule.argame

import com.yy.base.logger.MLog
import com.yy.hiyo.dyres.api.IDRCallback
import com.yy.hiyo.videorecord.IEditVideoPlayer.ICombineCallback

class CombineVideoCallback(val presenter: VideoPreviewPresent,
                           val path: String,
                           val combineCallback: ICombineCallback) : IDRCallback {
    override fun onSucceed(filePath: String) {
        presenter.player?.combineVideo(path, filePath, object : ICombineCallback {
            override fun onSuccess() {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(presenter.tag, "添加合成视屏成功")
                }
                combineCallback.onSuccess()
            }

            override fun onError() {
                MLog.error(presenter.tag, "添加合成视屏失败")
                combineCallback.onError()
            }

        })
    }

    override fun onFailed(msg: String) {
        combineCallback.onError()
    }
}
