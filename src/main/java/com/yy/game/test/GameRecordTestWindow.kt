/*
 * A test screen that drives the video-record service from buttons. Construction inflates the
 * layout, wires each button to onClick and binds the recorder to the recording frame. Record
 * writes to a fresh temp file and saves the finished path, and export later copies that path to a
 * new video file. The other buttons play an effect from a fixed file or take a snapshot to a new
 * image path. Views are looked up through a small id-to-view cache.
 */
package com.yy.game.test

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYButton
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.YYFileUtils
import com.yy.framework.core.ui.AbstractWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.game.R
import com.yy.hiyo.videorecord.IRecordCallbackV2
import com.yy.hiyo.videorecord.IVideoRecord
import com.yy.hiyo.videorecord.IVideoRecordService
import com.yy.hiyo.videorecord.VideoRecordConfig
import com.yy.hiyo.videorecord.VideoSnapShotParam
import java.io.File
import java.util.HashMap

class GameRecordTestWindow(context: Context?, callBacks: UICallBacks?, name: String?) : AbstractWindow(context, callBacks, name), View.OnClickListener {


    private var recordButton: YYButton? = null
    private var stopRecordButton: YYButton? = null
    private var playMaskButton: YYButton? = null
    private var stopMaskButton: YYButton? = null
    private var previewButton: YYButton? = null


    private var effectId = -1
    /**
     * Resolved during construction, before the init block runs. The init block needs it to call
     * initRecord, so it must stay declared above that block.
     */
    private val videoRecord: IVideoRecord = (ServiceManagerProxy.getInstance().getService(IVideoRecordService::class.java) as IVideoRecordService).videoRecord
    private var recordPath: String

    private var exportPath: String? = null
    /**
     * This initializer runs before the init block because it is declared first. The cache filled
     * by findCachedView inside init therefore survives; declared after init, this line would reset
     * it to null.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_record_test, baseLayer, true)
        setBackgroundColor(ResourceUtils.getColor(R.color.white))

        recordButton = findViewById<YYButton>(R.id.record)
        recordButton?.setOnClickListener(this)
        stopRecordButton = findViewById<YYButton>(R.id.stopRecord)
        stopRecordButton?.setOnClickListener(this)

        playMaskButton = findViewById<YYButton>(R.id.playMask)
        playMaskButton?.setOnClickListener(this)
        stopMaskButton = findViewById<YYButton>(R.id.stopMask)
        stopMaskButton?.setOnClickListener(this)

        previewButton = findViewById<YYButton>(R.id.preViewVideo)
        previewButton?.setOnClickListener(this)


        // 录制
        val config = VideoRecordConfig()
        // The recorder renders into this frame, using a VideoRecordConfig with default settings.
        val layout:YYFrameLayout = findCachedView(R.id.layoutRecord) as YYFrameLayout
        videoRecord.initRecord(layout, config)

        (findCachedView(R.id.exportVideo) as YYButton).setOnClickListener(this)

        recordPath = ""
        exportPath = ""
    }

    fun setRecordPath(path:String) {
        recordPath = path
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.record -> {
                // Each press records to a new timestamped file under game/tempvideo. The second
                // argument is passed as false.
                videoRecord.startRecord(newRecordFilePath(), false, object :IRecordCallbackV2 {
                    override fun onRecordProgress(seconds: Float) {
                        MLog.debug("AbstractWindow", "onRecordProgress =%s", seconds)
                    }

                    override fun onRecordStart(state: Boolean) {
                        MLog.debug("AbstractWindow", "onRecordStart")
                    }

                    // The only place a finished recording is kept. Until it fires, recordPath
                    // stays empty, and export uses that empty path.
                    override fun onRecordEnd(path: String) {
                        setRecordPath(path)
                        MLog.debug("AbstractWindow", "onRecordStart")
                    }

                    override fun onRecordError(errorCode: Int) {
                        super.onRecordError(errorCode)
                    }

                })
            }

            R.id.stopRecord -> {
                videoRecord.finishRecord()

            }

            R.id.playMask -> {
                // The returned id is kept in effectId.
                effectId = videoRecord.playEffect("/sdcard/baa0/effect0.ofeffect")

            }

            R.id.stopMask -> {
                // Captures a snapshot to a new timestamped .jpg with no callback, so its result is
                // not observed here.
                var snapshotParam = VideoSnapShotParam()
                snapshotParam.path = newImagePath()
                videoRecord.takeSnapshot(snapshotParam, null)
            }

            R.id.exportVideo -> {
                // Export copies the last finished recording to a new path under game/video, with
                // no callback.
                exportPath = newVideoFilePath()
                videoRecord.saveRecordSimple(recordPath, exportPath, null)

            }
            R.id.preViewVideo -> {
            }
        }
    }


    /**
     * Builds the path as tempDir/game/tempvideo/<millis>.mp4, for example millis 1234 gives
     * game/tempvideo/1234.mp4, and creates the file if it is missing. Two calls in the same
     * millisecond return the same path.
     */
    private fun newRecordFilePath(): String {
        val time = System.currentTimeMillis()
        val newFilePath: String = YYFileUtils.getYYTempDir() + File.separator + "game" + File.separator + "tempvideo" + File.separator + time.toString() + ".mp4"
        val file = File(newFilePath)
        if (!file.exists()) {
            YYFileUtils.createFile(newFilePath)
        }
        return newFilePath
    }


    private fun newVideoFilePath(): String {
        val time = System.currentTimeMillis()
        val newFilePath: String = YYFileUtils.getYYTempDir() + File.separator + "game" + File.separator + "video" + File.separator + time.toString() + ".mp4"
        val file = File(newFilePath)
        if (!file.exists()) {
            YYFileUtils.createFile(newFilePath)
        }
        return newFilePath
    }

    private fun newImagePath(): String {
        val time = System.currentTimeMillis()
        val newFilePath: String = YYFileUtils.getYYTempDir() + File.separator + "game" + File.separator + "image" + File.separator + time.toString() + ".jpg"
        val file = File(newFilePath)
        if (!file.exists()) {
            YYFileUtils.createFile(newFilePath)
        }
        return newFilePath
    }

    /**
     * Creates the map on first use, then falls back to findViewById on a miss. A missing id is
     * stored as null, which reads as a miss, so it is looked up again on every call.
     */
    fun findCachedView(id:Int):View? {
        if (viewCache == null) {
            viewCache = java.util.HashMap()
        }

        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
