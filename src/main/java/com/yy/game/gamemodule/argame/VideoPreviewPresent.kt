/*
 * Drives the preview player for a recorded video. startPreview creates the edit player on first
 * use. Once the player is prepared, it adds optional background music, can combine the video with
 * a background resource through CombineVideoCallback, and then plays. The playing LiveData and the
 * prepared and combining flags control togglePreview, and destroyPlayer releases the player and
 * resets that state.
 */
package com.yy.game.gamemodule.argame

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.extension.isTrue
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.game.GameResources
import com.yy.hiyo.dyres.api.DyResLoader
import com.yy.hiyo.videorecord.IEditVideoPlayer
import com.yy.hiyo.videorecord.IEditVideoPlayer.ICombineCallback
import com.yy.hiyo.videorecord.IEditVideoPlayer.ICreateCallback
import com.yy.hiyo.videorecord.IEditVideoPlayer.IPlayCallback
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.hiyo.videorecord.bean.AddBackgroundConfig

class VideoPreviewPresent(val callback: VideoPreviewCallback) {
    val tag = "VideoPreviewPresent"
    /**
     * Null until createPlayer finds a container, and null again after destroyPlayer;
     * CombineVideoCallback also reads this.
     */
    var player: IEditVideoPlayer? = null
    private var previewPath = ""
    private var combinePath = ""
    /**
     * Set to true by the create callback; while it is false, startPreview and togglePreview leave
     * an existing player alone.
     */
    private var prepared = false
    /**
     * Updated with postValue, so playing.value can lag briefly behind a start or stop.
     */
    private val playing = MutableLiveData<Boolean>()
    private var combining = false
    private var musicPath = ""

    fun setPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    fun getPlaying(): MutableLiveData<Boolean> {
        return playing
    }

    fun setCombining(combining: Boolean) {
        this.combining = combining
    }

    /**
     * Synchronized so that concurrent calls cannot interleave the path writes with the
     * player-creation check.
     */
    @Synchronized
    fun startPreview(previewPath: String, combinePath: String, musicPath: String) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(tag, "preView $previewPath, comPath=$combinePath")
        }
        this.previewPath = previewPath
        this.combinePath = combinePath
        this.musicPath = musicPath
        // On the first call, combining waits for the player's onPrepared; later calls reuse the
        // player only once it is prepared.
        if (this.player == null) {
            createPlayer(object : ICreateCallback {
                override fun onPrepared() {
                    setPrepared(true)
                    combineWithMusic(combinePath)
                }
            }, previewPath)
        } else {
            if (prepared) {
                combineWithMusic(combinePath)
            } else {
                MLog.error(tag, "还未初始化成功，不允许操作预览播放器")
            }
        }
    }

    private fun combineWithMusic(path: String) {
        // Does nothing during playback, so a repeated startPreview neither adds music again nor
        // combines again.
        if (isTrue(playing.value)) {
            return
        }
        val config = AddBackgroundConfig()
        if (musicPath.isNotEmpty()) {
            config.path = musicPath
            player?.addBackgroundMusic(config)
        }

        // An empty combine path plays directly; otherwise the combining flag keeps togglePreview
        // from playing until the combine ends.
        if (StringUtils.isEmpty(path)) {
            playVideo(playCallback)
        } else {
            combining = true
            fetchAndCombine(path, object : ICombineCallback {
                override fun onSuccess() {
                    setCombining(false)
                    playVideo(playCallback)
                }

                // On error the flag is cleared but nothing plays; a later togglePreview can still
                // start playback.
                override fun onError() {
                    setCombining(false)
                }
            })
        }
    }

    val playCallback = object : IPlayCallback {
        override fun onStart() {
            callback.onPlayStart()
        }

        override fun onComplete() {
            callback.onPlayComplete()
        }

        override fun onError() {

        }

    }

    private fun createPlayer(createCallback: ICreateCallback, previewPath: String) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(tag, "createEditPlayer")
        }
        // A null container leaves player null, so no click listener is set either.
        callback.getContainer()?.apply {
            val service = ServiceManagerProxy.getInstance().getService(IVideoPlayService::class.java)
            val previewPlayer = service.editVideoPlayer
            previewPlayer.create(this,
                previewPath,
                createCallback)
            player = previewPlayer
        }
        player?.setOnClickListener {
            callback.onPreviewClick()
        }
    }

    private fun fetchAndCombine(path: String, combineCallback: ICombineCallback) {
        DyResLoader.getResFilePath(
            GameResources.arBgYellowJpg,
            CombineVideoCallback(this, path, combineCallback)
        )
    }

    private fun playVideo(playbackCallback: IPlayCallback?) {
        // This wrapper clears playing on completion or error before forwarding.
        player?.play(object : IPlayCallback {
            override fun onStart() {

            }

            override fun onComplete() {
                playing.postValue(false)
                playbackCallback?.onComplete()
            }

            override fun onError() {
                playing.postValue(false)
                playbackCallback?.onError()
            }
        })
        // Playing is set to true as soon as play is requested, not when playback is confirmed.
        playing.postValue(true)
        playbackCallback?.onStart()
    }

    fun togglePreview() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(tag,
                "changePreviewStatus , isPrepared${prepared}\nisCombineing=${combining}\nisplaying=${playing}")
        }
        // Toggles are ignored until the player is prepared. If playing is true, it pauses and
        // posts false; if playing is false and no combine is running, it plays again.
        if (prepared) {
            //准备就绪
            if (isTrue(playing.value)) {
                player?.pause()
                playing.postValue(false)
            } else {
                if (!combining) {
                    playVideo(playCallback)
                }
            }
        }
    }

    /**
     * 销毁播放器
     */
    fun destroyPlayer() {
        MLog.error(tag, "deatroy")
        // The player is nulled after destroy, so a later startPreview creates a fresh one;
        // prepared and playing are reset here.
        player?.destroy()
        player = null
        prepared = false
        playing.postValue(false)
    }

    interface VideoPreviewCallback {
        fun getContainer(): ViewGroup?
        fun onPlayStart()
        fun onPlayComplete()
        fun onPreviewClick()
    }
}
