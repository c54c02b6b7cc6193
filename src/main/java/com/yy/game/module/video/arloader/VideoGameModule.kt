/*
 * Exposes video-recording controls to the game through game-to-app call handlers.
 * getSupportHandler gives the base game module a fixed set of handlers. Every handler except the
 * face-identify one is built around the same VideoRecorderLoader, so the game's requests for
 * recording, snapshots, effects, beauty, filters, masks, camera switching and the effect view all
 * reach that one loader. VideoRecorderLoader creates this module in initRecord and tears it down
 * in releaseRecorder.
 */
package com.yy.game.module.video.arloader

import com.yy.framework.core.Environment
import com.yy.game.gamemodule.BaseGameModule
import com.yy.game.module.jscallappmodule.handlers.videohandlers.AddPlayEffectHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.FaceIdentifyHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.FinishRecordHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.HideEffectViewHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.OptBeautyHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.OptFilterHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.OptMaskHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.PauseRecordHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.RemovePlayEffectHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.ResumeRecordHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.ShowEffectViewHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.StartRecordHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.SwitchCameraHandler
import com.yy.game.module.jscallappmodule.handlers.videohandlers.TakeSnapshotHandler
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.service.ICocosProxyService

class VideoGameModule(private val env: Environment, iCocosProxyService: ICocosProxyService, private val videoRecorderLoader: VideoRecorderLoader) :
    BaseGameModule(env, iCocosProxyService) {
    /**
     * Each call builds a new array of new handler instances: thirteen share the loader passed to
     * the constructor, and FaceIdentifyHandler is built with no arguments.
     */
    override fun getSupportHandler(): Array<IGameCallAppHandler> {
        return arrayOf(
            StartRecordHandler(videoRecorderLoader),
            FinishRecordHandler(videoRecorderLoader),
            PauseRecordHandler(videoRecorderLoader),
            ResumeRecordHandler(videoRecorderLoader),
            TakeSnapshotHandler(videoRecorderLoader),
            AddPlayEffectHandler(videoRecorderLoader),
            RemovePlayEffectHandler(videoRecorderLoader),
            ShowEffectViewHandler(videoRecorderLoader),
            FaceIdentifyHandler(),
            OptBeautyHandler(videoRecorderLoader),
            OptFilterHandler(videoRecorderLoader),
            OptMaskHandler(videoRecorderLoader),
            SwitchCameraHandler(videoRecorderLoader),
            HideEffectViewHandler(videoRecorderLoader)
        )
    }

    /**
     * Adds nothing to the base teardown; VideoRecorderLoader.releaseRecorder calls it just before
     * dropping its module reference.
     */
    override fun destroy2() {
        super.destroy2()
    }

}
