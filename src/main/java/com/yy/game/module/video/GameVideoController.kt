/*
 * Bridges game-side video commands to native video views and reports playback events back to the
 * game. Commands arrive through GameVideoCallHandler: play hops to the main thread, builds a view
 * from IVideoPlayService inside a fresh full-size container added to the game's view group, and
 * stores it in videoViews under the config's callbackId. Pause, resume and stop look up the view
 * under that same id. The views report back through IGameVideoPlayListener, and most of those
 * callbacks queue a {"code":0} message to the game through notifyGameRouter, with a matching
 * AppNotifyGameDefine command and the video id. setGameInfo supplies the game id used to build
 * cache paths for dataSource 2.
 */
package com.yy.game.module.video

import android.graphics.Point
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.appbase.core.DefaultController
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.Environment
import com.yy.game.gamemodule.GameContainer
import com.yy.game.module.appcallgamemodle.AppCallGameModule
import com.yy.game.module.gameroom.ui.GameEngineConfigHelper
import com.yy.game.module.jscallappmodule.handlers.comhandlers.videohandlers.VideoCreateHandler
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.videorecord.IGameVideoPlayListener
import com.yy.hiyo.videorecord.IGameVideoView
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.hiyo.videorecord.base.MyVideoSectionInfo
import org.json.JSONException
import org.json.JSONObject

//对应appCmd命令字的id有：
//{@linkplain AppNotifyGameDefine#PauseVideo#AppNotifyGameDefine.PauseVideo}
//{@linkplain AppNotifyGameDefine#LoadingVideo#AppNotifyGameDefine.LoadingVideo}
//{@linkplain AppNotifyGameDefine#StartVideo#AppNotifyGameDefine.StartVideo}
//{@linkplain AppNotifyGameDefine#ErrorVideo#AppNotifyGameDefine.ErrorVideo}
//{@linkplain AppNotifyGameDefine#StopVideo#AppNotifyGameDefine.StopVideo}
//{@linkplain AppNotifyGameDefine#ResumeVideo#AppNotifyGameDefine.ResumeVideo}
class GameVideoController(
    env: Environment,
    private val notifyGameRouter: AppCallGameModule,
    private val mCallback: GameContainer
) :
    DefaultController(env), GameVideoCallHandler, IGameVideoPlayListener {


    /**
     * The one container currently attached to the game frame; each play replaces it through
     * attachVideoContainer.
     */
    private var videoContainer: ViewGroup? = null

    /**
     * Live video views keyed by the config's callbackId; a new play replaces an existing entry,
     * while stop and playback completion remove it.
     */
    private val videoViews = mutableMapOf<Long, IGameVideoView>()

    /**
     * Executor that runs the notifyGame messages built by the notify methods.
     */
    private val taskExecutor = YYTaskExecutor.createAQueueExcuter()

    companion object

    @JvmField var gameInfo: GameInfo? = null

    fun setGameInfo(gameInfo: GameInfo?) {
        this.gameInfo = gameInfo
    }

    /**
     * View work is posted to the main thread; a null game view group or null args ends it without
     * creating a view.
     */
    override fun play(args: VideoCreateHandler.VideoCreateConfig?, callback: IComGameCallAppCallBack) {
        if (MLog.isLogLevelBlowInfo())
            MLog.info("GameVideoController", "play id ${args?.callbackId}")


        YYTaskExecutor.postToMainThread(Runnable {
            val vc = mCallback.viewGroup ?: return@Runnable
            if (args != null)
                reallyPlay(vc, args)
        })

    }

    /**
     * Runs on the caller's thread, unlike play; an unknown id does nothing.
     */
    override fun pause(id: Long, callback: IComGameCallAppCallBack) {
        videoViews[id]?.pauseVideo()
    }

    override fun resume(id: Long, callback: IComGameCallAppCallBack) {
        videoViews[id]?.resumeVideo()
    }

    /**
     * Finishes the view and then drops it from the map, so a later pause or resume for this id
     * does nothing.
     */
    override fun stop(id: Long, callback: IComGameCallAppCallBack) {
        videoViews[id]?.finishVideo()
        videoViews.remove(id)
    }

    private fun reallyPlay(vc: ViewGroup, args: VideoCreateHandler.VideoCreateConfig) {
        val size: MyVideoSectionInfo = MyVideoSectionInfo()
        size.mWidth = args.width
        size.mHeight = args.height
        val point = Point(args.x, args.y)

        // A second play with the same callbackId removes the earlier view first, so the map holds
        // one view per id.
        if (videoViews.containsKey(args.callbackId)) {
            videoViews[args.callbackId]?.removeVideo()
            videoViews.remove(args.callbackId)
        }

        // Throws if serviceManager or the play service is null; the view gets this controller as
        // its listener, so its events return through the on* methods with the same id.
        val videoView = (serviceManager?.getService(IVideoPlayService::class.java))!!.createGameVideoView(
            this,
            size,
            args.muted,
            point,
            attachVideoContainer(vc),
            args.callbackId
        )
        videoViews[args.callbackId] = videoView

        //填充模式
        val videoType = parseScaleType(args)

        if (args.src.isNullOrEmpty()) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameVideoController", "error! reallyPlay src is empty")
            }
            return
        }

        // Non-null here because of the empty check above; loop true is passed to play as -1 and
        // false as 0.
        var srcUrl = args.src!!
        var videoSrcType = 100
        // With gid "g1" and src "a.mp4", the path becomes the text of the cache dir for "g1"
        // followed by "a.mp4", and the source type sent is 2 instead of 100.
        if (args.dataSource == 2) {
            val gameId = gameInfo?.gid ?: ""
            srcUrl = GameEngineConfigHelper.getGameCacheDir(gameId).toString() + srcUrl
            videoSrcType = 2
        }
        //播放
        videoView.play(
            srcUrl,
            videoType, if (args.loop) -1 else 0,
            videoSrcType
        )

    }

    /**
     * Maps objectFit to the view's scale code: "fill" gives 1, "contain" gives 2, and any other
     * value, null included, gives 0.
     */
    private fun parseScaleType(args: VideoCreateHandler.VideoCreateConfig): Int {
        return when (args.objectFit) {
            "fill" -> {
                1
            }
            "contain" -> {
                2
            }
            else -> {
                0
            }
        }
    }

    /**
     * Detaches the previous container from its parent, logging a failure and rethrowing it only in
     * local builds. Then adds a new match-parent FrameLayout to gameFrame and returns it, so each
     * new view goes into the newest container.
     */
    private fun attachVideoContainer(gameFrame: ViewGroup): ViewGroup {
        videoContainer?.apply {
            val parent = parent
            if (parent is ViewGroup) {
                try {
                    parent.removeView(this)
                } catch (e: Exception) {
                    MLog.error("removeSelfFromParent", e)
                    if (RuntimeContext.isLocalBuild())
                        throw e
                }
            }
            videoContainer = null
        }

        val container = YYFrameLayout(mContext)
        container.layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
            gravity = Gravity.START
        }
        videoContainer = container
        gameFrame.addView(container)
        return container
    }


    /**
     * Builds a JSON object from alternating key and value arguments: formatJson("code", 0) yields
     * {"code":0}. No arguments give "{}", an odd count throws IllegalArgumentException, and a
     * JSONException from put falls back to "{}". Keys go through toString, so a repeated key keeps
     * its last value.
     */
    private fun formatJson(vararg params: Any): String {
        if (params.isEmpty()) return "{}"
        if (params.size % 2 != 0) throw IllegalArgumentException("format json params is illegal")
        return try {
            val jo = JsonParser.obtainJSONObject()
            var index = 0
            while (index < params.size - 1) {
                jo.put(params[index].toString(), params[index + 1])
                index += 2
            }

            jo.toString()
        } catch (e: JSONException) {
            MLog.error("GameVideoController", "formatJson", e)
            "{}"
        }
    }

    /**
     * A null task is dropped; others run through taskExecutor with no delay.
     */
    private fun postTask(task: Runnable?) {
        task ?: return
        taskExecutor.execute(task, 0L)
    }

    /**
     * Each notify method below queues a message with code 0 through postTask and logs right away.
     */
    fun notifyPausing(id: Long) {
        postTask {
            val gameParam = formatJson("code", 0)
            notifyGameRouter.notifyGame(gameParam, AppNotifyGameDefine.PauseVideo, id)
        }
        if (MLog.isLogLevelBlowInfo())
            MLog.info("GameVideoController", "pausing id ${id}")
    }

    override fun onPausing(vid: Long) {
        notifyPausing(vid)
    }

    fun notifyPlayBack(id: Long) {

    }

    override fun onPlayBack(vid: Long) {
        notifyPlayBack(vid)
    }

    fun notifyPlaying(id: Long) {
        postTask {
            val gameParam = formatJson("code", 0)
            notifyGameRouter.notifyGame(gameParam, AppNotifyGameDefine.StartVideo, id)
        }
        if (MLog.isLogLevelBlowInfo())
            MLog.info("GameVideoController", "playing id ${id}")
    }


    override fun onPlaying(vid: Long) {
        notifyPlaying(vid)
    }

    fun notifyResume(id: Long) {

        postTask {
            val gameParam = formatJson("code", 0)
            notifyGameRouter.notifyGame(gameParam, AppNotifyGameDefine.ResumeVideo, id)
        }
        if (MLog.isLogLevelBlowInfo())
            MLog.info("GameVideoController", "resume id ${id}")
    }

    override fun onResume(vid: Long) {
        notifyResume(vid)
    }

    /**
     * Only logs; no message is sent to the game for the first frame.
     */
    fun notifyFirstFrame(id: Long) {
        if (MLog.isLogLevelBlowInfo())
            MLog.info("GameVideoController", "firstFrame id ${id}")
    }

    override fun onFirstFrame(vid: Long) {
        notifyFirstFrame(vid)
    }

    /**
     * Errors carry the same code 0 payload as other events; only the ErrorVideo command tells them
     * apart.
     */
    fun notifyError(id: Long) {

        postTask {
            val gameParam = formatJson("code", 0)
            notifyGameRouter.notifyGame(gameParam, AppNotifyGameDefine.ErrorVideo, id)
        }
        if (MLog.isLogLevelBlowInfo())
            MLog.info("GameVideoController", "error id ${id}")
    }

    override fun onError(vid: Long) {
        notifyError(vid)
    }

    /**
     * Removes the id before notifying StopVideo, so a stop call after completion finds no view;
     * the view itself is not finished here.
     */
    fun notifyCompletion(id: Long) {
        videoViews.remove(id)

        postTask {
            val gameParam = formatJson("code", 0)
            notifyGameRouter.notifyGame(gameParam, AppNotifyGameDefine.StopVideo, id)
        }
        if (MLog.isLogLevelBlowInfo())
            MLog.info("GameVideoController", "onPlayerPlayCompletion id ${id}")
    }

    override fun onPlayerPlayCompletion(vid: Long) {
        notifyCompletion(vid)
    }

    fun notifyLoading(id: Long) {
        postTask {
            val gameParam = formatJson("code", 0)
            notifyGameRouter.notifyGame(gameParam, AppNotifyGameDefine.LoadingVideo, id)
        }
        if (MLog.isLogLevelBlowInfo())
            MLog.info("GameVideoController", "loading id ${id}")
    }

    override fun onLoading(vid: Long) {
        notifyLoading(vid)
    }
}
