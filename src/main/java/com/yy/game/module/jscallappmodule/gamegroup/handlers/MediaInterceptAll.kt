/*
 * A media interceptor that blocks everything: isMediaIntercepted and preJoinMediaRoom always
 * return true, and the three try methods run only interceptCallBacker, never continueCallBacker.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers

import com.yy.hiyo.channel.base.service.IChannel
import com.yy.hiyo.channel.base.service.intercepter.IMediaIntercepter

internal class MediaInterceptAll: IMediaIntercepter {
    /**
     * Registration is ignored, so no state-change listener is stored or notified.
     */
    override fun registerMediaInterceptStateChange(interceptStateChange: IMediaIntercepter.IInterceptStateChange?) {
    }

    override fun unRegisterMediaInterceptStateChange(interceptStateChange: IMediaIntercepter.IInterceptStateChange?) {
    }

    /**
     * Always returns true without running interceptCallBacker.
     */
    override fun preJoinMediaRoom(channel: IChannel?, interceptCallBacker: Runnable?): Boolean {
        return true
    }

    /**
     * Only the intercept callback runs, whatever forceOpen is.
     */
    override fun tryOpenVoiceChat(forceOpen: Boolean, channel: IChannel?, continueCallBacker: Runnable?, interceptCallBacker: Runnable?) {
        interceptCallBacker?.run()
    }

    override fun isMediaIntercepted(channel: IChannel?): Boolean {
        return true
    }


    override fun tryPlayBgMusic(forcePlay: Boolean, channel: IChannel?, continueCallBacker: Runnable?, interceptCallBacker: Runnable?) {
        interceptCallBacker?.run()
    }

    override fun tryJoinVoiceChat(forceJoin: Boolean, channel: IChannel?, continueCallBacker: Runnable?, interceptCallBacker: Runnable?) {
        interceptCallBacker?.run()
    }

}
