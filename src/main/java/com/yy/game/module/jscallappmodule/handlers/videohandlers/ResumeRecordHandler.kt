/*
 * Resumes video recording on the game's hg.resumeRecord call. callApp delegates straight to
 * resumeRecord on the injected VideoRecorderLoader, without reading the payload or replying.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * resumeRecord
 */
class ResumeRecordHandler(private val videoRecorderLoader: VideoRecorderLoader):IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.resumeRecord"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    /**
     * This is the counterpart of PauseRecordHandler's pauseRecord. The two handlers share state
     * only through the VideoRecorderLoader instance each one receives.
     */
    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        videoRecorderLoader.resumeRecord()
    }
}
