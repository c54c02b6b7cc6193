/*
 * Receives the result of the cover upload for GameVideoShareModel. On success it stores the cover
 * URL and flag on the model. If the video has already uploaded, it posts success with both URLs to
 * the main thread. On failure it passes the error on at once.
 */
package com.yy.game.gamemodule.argame

import com.yy.appbase.service.oos.IUploadObjectCallBack
import com.yy.appbase.service.oos.UploadObjectRequest
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor

class UploadCoverCallback(private val model: GameVideoShareModel,
                          private val callback: UploadResultCallback?) : IUploadObjectCallBack {
    override fun onSuccess(request: UploadObjectRequest?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(GameVideoShareModel.TAG, "uploadCover, onSuccess")
        }
        model.coverUploaded = true
        model.coverUrl = request!!.mUrl
        // Whichever of the two upload callbacks sees both flags set reports success, so the one
        // that finishes last fires it.
        if (model.videoUploaded && model.coverUploaded) {
            YYTaskExecutor.postToMainThread(object : Runnable {
                override fun run() {
                    callback?.onSuccess(model.videoUrl, model.coverUrl)
                }
            })
        }
    }

    override fun onFailure(request: UploadObjectRequest?, errorCode: Int, exception: Exception?) {
        if (callback != null) {
            // Uses a fixed message when no exception was supplied.
            callback.onFailure(errorCode, exception?.toString() ?: "upload cover failed")
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(GameVideoShareModel.TAG, "uploadCover, onFailure, code=${errorCode}, ex=${exception}")
        }
    }
}
