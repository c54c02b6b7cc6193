/*
 * Declares the play, pause, resume and stop operations a game uses to drive its videos.
 */
package com.yy.game.module.video

import com.yy.game.module.jscallappmodule.handlers.comhandlers.videohandlers.VideoCreateHandler
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack

interface GameVideoCallHandler {

    fun play(args: VideoCreateHandler.VideoCreateConfig?, callback: IComGameCallAppCallBack)

    /**
     * Pause, resume and stop address a video by a Long id.
     */
    fun pause(id: Long, callback: IComGameCallAppCallBack)

    fun resume(id: Long, callback: IComGameCallAppCallBack)

    //暂停并且销毁
    fun stop(id: Long, callback: IComGameCallAppCallBack)

}
