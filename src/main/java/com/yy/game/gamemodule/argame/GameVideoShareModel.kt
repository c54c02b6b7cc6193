/*
 * Uploads a recorded video and its cover image to object storage, then sends a share request that
 * carries the resulting URLs. uploadVideo clears earlier state and starts both uploads at once.
 * UploadCoverCallback and UploadVideoCallback write their flag and URL back into the internal
 * fields, and whichever finishes second reports both URLs. shareVideo reads those URLs and the
 * stored video path, so it depends on both uploads having succeeded first.
 */
package com.yy.game.gamemodule.argame

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.IOOSService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.YYFileUtils
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.videorecord.IVideoRecordService
import net.ihago.bbs.srv.game.VideoData
import net.ihago.bbs.srv.mgr.ShareGameVideoReq

class GameVideoShareModel {
    /**
     * Written by the upload callbacks; both flags must be true before the caller's success
     * callback fires.
     */
    internal var videoUploaded = false
    internal var coverUploaded = false
    internal var videoUrl = ""
    internal var coverUrl = ""
    private var videoPath = ""

    fun getCoverUrl(): String = coverUrl

    fun uploadVideo(videoPath: String, shareInfo: ShareParam, callback: UploadResultCallback?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "uploadVideo, path=${videoPath}")
        }
        // Clears the state before the new path is stored, so URLs from an earlier upload cannot
        // mix into this one.
        reset()
        this.videoPath = videoPath
        val coverFileName = YYFileUtils.getFileName(shareInfo.getCoverPath())
        val videoFileName = YYFileUtils.getFileName(videoPath)
        // The cover and video uploads run independently and can complete in either order.
        ServiceManagerProxy.getService(IOOSService::class.java).uploadFile(coverFileName,
            shareInfo.getCoverPath(), UploadCoverCallback(this, callback))
        ServiceManagerProxy.getService(IOOSService::class.java).uploadFile(videoFileName, videoPath,
            UploadVideoCallback(this, callback))
    }

    fun shareVideo(shareParam: ShareParam) {
        // Runs on the task executor because the width and height are read from the video file at
        // videoPath.
        YYTaskExecutor.execute(object : Runnable {
            override fun run() {
                val width: Int =
                    ServiceManagerProxy.getService(IVideoRecordService::class.java).getVideoWidth(videoPath)
                val height: Int =
                    ServiceManagerProxy.getService(IVideoRecordService::class.java).getVideoHeight(videoPath)
                val videoData: VideoData = VideoData.Builder()
                    .gid(shareParam.getGameId())
                    .snapshot(coverUrl)
                    .uid(AccountUtil.getUid())
                    .url(videoUrl)
                    .width(width)
                    .height(height)
                    .target(shareParam.getOtherUid())
                    .score(shareParam.getScore().toLong())
                    .stars(shareParam.getStar())
                    .jump_link(shareParam.getInnerJumpLink())
                    .build()
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "uploadMediaUrl")
                }
                val req: ShareGameVideoReq =
                    ShareGameVideoReq.Builder().uid(AccountUtil.getUid()).data(videoData).build()
                // The response goes to ShareGameVideoCallback, and this model keeps no record of
                // it.
                ProtoManager.getInstance().sendHttp(req, ShareGameVideoCallback())
            }
        })

    }

    private fun reset() {
        videoUrl = ""
        coverUrl = ""
        videoPath = ""
        videoUploaded = false
        coverUploaded = false
    }

    companion object {
        const val TAG = "GameVideoShareModel"
    }
}
