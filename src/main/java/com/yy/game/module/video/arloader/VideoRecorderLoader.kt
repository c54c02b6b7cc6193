/*
 * Wraps a video recorder, taken from IVideoRecordService, for use by a running game. initRecord
 * must run first: it fetches the recorder, creates the VideoGameModule that routes game calls back
 * into this loader, applies thin-face, beauty and an initial filter, and builds the preview view.
 * Recording, effect and snapshot work is posted to taskExecutor, while pause/resume, camera
 * switching, release and the preview methods run on the caller's thread. Files live under the
 * current game's cache directory, and the game is given paths relative to it. releaseRecorder
 * undoes initRecord, after which recorder calls do nothing.
 */
package com.yy.game.module.video.arloader

import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.IQueueTaskExecutor
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.LanguageUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYFileUtils
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.DefaultWindow
import com.yy.game.module.gameroom.ui.GameEngineConfigHelper
import com.yy.game.wight.RecordPreviewView
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.ICocosProxyService
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.sticker.IStickerService
import com.yy.hiyo.sticker.IStickerUnzipListener
import com.yy.hiyo.videorecord.IRecordCallbackV2
import com.yy.hiyo.videorecord.IVideoRecord
import com.yy.hiyo.videorecord.IVideoRecordService
import com.yy.hiyo.videorecord.VideoRecordConfig
import com.yy.hiyo.videorecord.VideoSnapShotParam
import com.yy.hiyo.videorecord.bean.EffectConfig
import java.io.File

class VideoRecorderLoader(private val env: Environment, val mCallback: Callback) {
    /**
     * getWindow may return null, and then no preview is built or attached; getGameContext supplies
     * the gid for every file path.
     */
    interface Callback {
        fun getWindow(): DefaultWindow?
        fun getGameContext(): GamePlayContext
        fun onGameFileReady(path: String, breakGame: Boolean)
    }

    private val tag = "VideoRecorderLoader"

    /**
     * Null before initRecord and after releaseRecorder; every use is a safe call, so recorder
     * calls outside that window are skipped, though createGameFilePath still creates files.
     */
    private var videoRecord: IVideoRecord? = null

    private var gameModule: VideoGameModule? = null

    private val taskExecutor: IQueueTaskExecutor = YYTaskExecutor.createAQueueExcuter()

    fun getTag() = tag

    private var previewView: RecordPreviewView? = null

    /**
     * Audio recording is turned off in the config; the recorder is initialised on the container
     * before the module is bound and the face effects and initial filter are added.
     */
    fun initRecord(container: ViewGroup, iCocosProxyService: ICocosProxyService, gameInfo: GameInfo) {
        videoRecord = ServiceManagerProxy.getInstance().getService(IVideoRecordService::class.java)
            .getVideoRecord()
        val config = VideoRecordConfig().apply {
            enableAudioRecord = false
        }
        videoRecord?.initRecord(container, config)
        gameModule = VideoGameModule(env, iCocosProxyService, this)
        gameModule?.bindGameInfo(gameInfo)
        videoRecord?.addThinFace()
        videoRecord?.addBeauty()
        playInitialEffect()

        // The preview is built only when both the recorder and a window exist; showPreview tries
        // again if it was skipped here.
        videoRecord?.let { record ->
            mCallback.getWindow()?.let { window ->
                previewView = RecordPreviewView(window.barLayer.context, record, window)
            }
        }
        MLog.debug("baseGame", "initArPlayer")
    }

    fun getRecordSurfaceView(): SurfaceView? {
        return videoRecord?.getRecordSurfaceView()
    }

    /**
     * The outcome is only logged, and only when info logging is enabled; a failure is not retried
     * or reported to the game.
     */
    private fun playInitialEffect() {
        val config = EffectConfig().apply {
            filterType = 1
        }
        videoRecord?.playEffect(config, object : IVideoRecord.IAddEffectCallback {
            override fun onSuccess(id: Int) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("baseGame", "initGame onSuccess id :" + id)
                }
            }

            override fun onFail(code: Int) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("baseGame", "initGame onFail code :" + code)
                }
            }

        })
    }

    /**
     * The runnable reads videoRecord when it runs, not when it is queued; the recorder writes to
     * the absolute cache path, created beforehand, of a new "tempvideo/<millis>.mp4".
     */
    fun startRecord(callback: IRecordCallbackV2?, maxSeconds: Int) {
        taskExecutor.execute(
            Runnable {
                val filePath = createTempVideoPath()
                videoRecord?.startRecord(createGameFilePath(filePath), false,
                    object : IRecordCallbackV2 {
                        override fun onRecordStart(state: Boolean) {
                            callback?.onRecordStart(state)
                        }

                        // report the game-relative path rather than the absolute one
                        override fun onRecordEnd(filepath: String) {
                            callback?.onRecordEnd(filePath)
                        }

                        override fun onRecordProgress(seconds: Float) {
                            callback?.onRecordProgress(seconds)
                            // A maxSeconds of zero or less turns the limit off; with 15, a
                            // progress of 15.2 queues finishRecord, and each later tick above 15
                            // queues it again until the recorder stops.
                            if (maxSeconds > 0 && seconds > maxSeconds) {
                                MLog.error(getTag(), "Record over time max=$maxSeconds cur=$seconds")
                                finishRecord()
                            }
                        }

                        override fun onRecordError(errorCode: Int) {
                            callback?.onRecordError(errorCode)
                        }
                    })
            }, 0
        )
    }

    /**
     * Posted to the same executor as startRecord rather than called directly, and it does nothing
     * if videoRecord is null by then.
     */
    fun finishRecord() {
        taskExecutor.execute(
            Runnable {
                videoRecord?.finishRecord()
            }, 0
        )
    }

    fun pauseRecord() {
        taskExecutor.execute(
            Runnable {
                videoRecord?.pauseRecord()
            }, 0
        )
    }

    fun resumeRecord() {
        taskExecutor.execute(
            Runnable {
                videoRecord?.resumeRecord()
            }, 0
        )
    }

    /**
     * The path is relative to the game cache; the sticker service unpacks that zip and the effect
     * is played from the unpacked location, with the recorder's id or failure code passed on.
     */
    fun addEffect(path: String, callback: IVideoRecord.IAddEffectCallback) {

        taskExecutor.execute(
            Runnable {
                ServiceManagerProxy.getInstance().getService(IStickerService::class.java)
                    .getPathByZip(createGameFilePath(path), object : IStickerUnzipListener {
                        override fun success(path: String?) {
                            // A success with a null or empty path is treated like fali: both
                            // report failure code 1.
                            if (StringUtils.isNotEmpty(path)) {
                                path?.let {
                                    val config = EffectConfig().apply {
                                        effectPath = it
                                    }
                                    videoRecord?.playEffect(config,
                                        object : IVideoRecord.IAddEffectCallback {
                                            override fun onSuccess(id: Int) {
                                                callback.onSuccess(id)
                                            }

                                            override fun onFail(code: Int) {
                                                callback.onFail(code)
                                            }
                                        })
                                }
                            } else {
                                callback.onFail(1)
                            }
                        }

                        override fun fali() {
                            callback.onFail(1)
                        }
                    })
            }, 0
        )

    }

    fun removeEffect(effectId: Int) {
        taskExecutor.execute(
            Runnable {
                videoRecord?.removeEffect(effectId)
            }, 0
        )
    }

    /**
     * Snapshots are always 544 by 960 and saved as "game/image/<millis>.jpg" in the game cache;
     * the game receives that relative name, not the absolute path.
     */
    fun takeSnapshot(callback: IVideoRecord.ISnapShotCallback) {
        taskExecutor.execute(
            Runnable {
                val param = VideoSnapShotParam().apply {
                    width = 544
                    hight = 960
                }
                val curTime = System.currentTimeMillis()
                val fileName = "game" + File.separator + "image" + File.separator + curTime + ".jpg"
                val path = createGameFilePath(fileName)
                param.path = path
                videoRecord?.takeSnapshot(param, object : IVideoRecord.ISnapShotCallback {
                    override fun onScreenSnapshot(result: Int, path: String) {
                        // A result whose path differs from the requested one is dropped, so the
                        // caller gets no callback for it; on a match the host is told of the file
                        // first, with breakGame false.
                        if (param.path == path) {
                            this@VideoRecorderLoader.mCallback.onGameFileReady(fileName, false)
                            callback.onScreenSnapshot(result, fileName)
                        }
                    }
                })
            }, 0
        )
    }

    /**
     * Runs on the caller's thread; tasks still queued on taskExecutor find videoRecord null when
     * they run and do nothing.
     */
    fun releaseRecorder() {
        videoRecord?.exitRecord()
        videoRecord?.removeBeauty()
        videoRecord?.removeThinFace()

        previewView?.release()

        videoRecord = null
        gameModule?.destroy2()
        gameModule = null
        previewView = null
    }

    fun onPause() {
        videoRecord?.onPause()
    }

    fun onResume() {
        videoRecord?.onResume()
    }

    /**
     * With a time of 1234 ms this gives "tempvideo" + separator + "1234.mp4"; two calls in the
     * same millisecond get the same name.
     */
    private fun createTempVideoPath(): String {
        val curTime = System.currentTimeMillis()
        return "tempvideo" + File.separator + curTime + ".mp4"
    }

    /**
     * The game context is read on every call, so paths follow whichever game is current; a missing
     * file is created empty before the path is returned, while an existing one such as an effect
     * zip is left untouched.
     */
    private fun createGameFilePath(path: String): String {
        val gid = mCallback.getGameContext().gameInfo.gid
        val filePath = GameEngineConfigHelper.getCachePath(gid, path)
        val file = File(filePath)
        if (!file.exists()) {
            YYFileUtils.createFile(filePath)
        }
        return filePath
    }

    /**
     * The view is recreated here if it was never built or was released, as long as a recorder and
     * window exist.
     */
    fun showPreview(marginStart: Int, marginTop: Int) {
        if (previewView == null) {
            videoRecord?.let { record ->
                mCallback.getWindow()?.let {
                    previewView = RecordPreviewView(it.barLayer.context, record, it)
                }
            }
        }
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // In right-to-left layouts marginStart becomes the right margin, so (40, 100) gives
        // margins 40,100,0,0 in LTR and 0,100,40,0 in RTL.
        if (LanguageUtils.isLtr()) {
            layoutParams.setMargins(
                marginStart,
                marginTop, 0, 0
            )
        }else {
            layoutParams.setMargins(
                0, marginTop, marginStart, 0
            )
        }
        // detach the preview from its current parent before adding it again
        previewView?.let {
            // Android's addView throws if the child already has a parent, so a preview shown twice
            // must be detached first.
            if (it.parent != null && it.parent is ViewGroup) {
                try {
                    (it.parent as ViewGroup).removeView(it)
                } catch (e: Exception) {
                    MLog.error("removeSelfFromParent", e)
                    // Detach errors are rethrown only in local builds; elsewhere they are logged
                    // and showing continues.
                    if (RuntimeContext.isLocalBuild()) {
                        throw e
                    }
                }
            }
        }
        mCallback.getWindow()?.let { window ->
            window.barLayer?.let { layer ->
                layer.addView(previewView, layoutParams)
            }
        }
        previewView?.onShow()
    }

    /**
     * Only detaches the view; it is kept, so a later showPreview reattaches the same instance.
     */
    fun hidePreview() {
        previewView?.let {
            if (it.parent != null && it.parent is ViewGroup) {
                try {
                    (it.parent as ViewGroup).removeView(it)
                } catch (e: Exception) {
                    MLog.error("removeSelfFromParent", e)
                    if (RuntimeContext.isLocalBuild()) {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Like setPreviewPlaying and setPreviewEnabled, this does nothing when no preview has been
     * built.
     */
    fun setPreviewVisible(visible: Boolean) {
        if (visible) {
            previewView?.show()
        } else {
            previewView?.hide()
        }
    }

    fun setPreviewPlaying(play: Boolean) {
        if (play) {
            previewView?.play()
        } else {
            previewView?.pause()
        }
    }

    fun setPreviewEnabled(enable: Boolean) {
        if (enable) {
            previewView?.enable()
        } else {
            previewView?.disable()
        }
    }

    /**
     * Called directly rather than through taskExecutor, so it is not ordered with queued recording
     * tasks.
     */
    fun switchCamera(){
        videoRecord?.switchCamera()
    }

}
