/*
 * Receives the result of the video upload for GameVideoShareModel, mirroring the cover callback.
 * On success it stores the video URL and flag on the model. Once the cover is also done, it posts
 * success with both URLs to the main thread. A failure is passed on immediately, without touching
 * the model.
 */
package com.yy.game.gamemodule.argame

import com.yy.appbase.service.oos.IUploadObjectCallBack
import com.yy.appbase.service.oos.UploadObjectRequest
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor

class UploadVideoCallback(private val model: GameVideoShareModel,
                          private val callback: UploadResultCallback?) : IUploadObjectCallBack {
    override fun onSuccess(request: UploadObjectRequest?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(GameVideoShareModel.TAG, "uploadVideo, onSuccess")
        }

        model.videoUploaded = true
        model.videoUrl = request!!.mUrl
        // Success is reported only when the cover has already finished; otherwise the cover
        // callback reports it later.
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
            callback.onFailure(errorCode, exception?.toString() ?: "upload video failed")
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(GameVideoShareModel.TAG, "uploadVideo, onFailure, code=${errorCode}, ex=${exception}")
        }
    }
}
