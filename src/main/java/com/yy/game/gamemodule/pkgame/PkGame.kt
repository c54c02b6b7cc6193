/*
 * Defines the PK game module, a BaseGameModule built with a Cocos proxy service and a
 * PkGameCallBack. It registers six handlers for calls from the game's JavaScript into the app, and
 * each handler is built around the same callback. Handled requests such as mic status queries,
 * barrage input and position, exit and result therefore reach the PK service through that one
 * object. The nested PkGameCallBack interface extends GameProxyCallback. It exposes the voice room
 * slot and hooks for PK events, score updates, in-game messages and leaving the room.
 */
package com.yy.game.gamemodule.pkgame

import com.yy.framework.core.Environment
import com.yy.game.gameproxy.GameProxyCallback
import com.yy.game.gamemodule.BaseGameModule
import com.yy.game.module.jscallappmodule.handlers.pkhandlers.BarrageTopPositionHandler
import com.yy.game.module.jscallappmodule.handlers.pkhandlers.InputBarrageHandler
import com.yy.game.module.jscallappmodule.handlers.pkhandlers.MicStatusQueryHandler
import com.yy.game.module.jscallappmodule.handlers.pkhandlers.MicStatusQueryWebHandler
import com.yy.game.module.jscallappmodule.handlers.pkhandlers.PkExitHandler
import com.yy.game.module.jscallappmodule.handlers.pkhandlers.PkResultHandler
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.service.ICocosProxyService
import com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom
import com.yy.hiyo.voice.base.roomvoice.RoomSlot

/**********************************************************************************************
 * pk游戏模块
 *********************************************************************************************/
class PkGame(env: Environment, iCocosProxyService: ICocosProxyService, iPkGameCallBack: PkGameCallBack) : BaseGameModule(env, iCocosProxyService) {

    /**
     * Kept as a field so every handler created by getSupportHandler shares the same callback
     * object.
     */
    private val callBack: PkGameCallBack = iPkGameCallBack

    /**
     * Each call builds a new array with new handler instances, and the callback is passed to all
     * six. MicStatusQueryHandler and MicStatusQueryWebHandler are registered separately.
     */
    override fun getSupportHandler(): Array<IGameCallAppHandler> {
        return arrayOf(
            MicStatusQueryHandler(callBack),
            InputBarrageHandler(callBack),
            BarrageTopPositionHandler(callBack),
            PkExitHandler(callBack),
            PkResultHandler(callBack),
            MicStatusQueryWebHandler(callBack))
    }

    /***********************************************************************************************
     *
     * module与PK服务的交互回调
     *
     *
     *********************************************************************************************/
    interface PkGameCallBack : GameProxyCallback {

        /**
         * A read-only property, so each implementation decides how its RoomSlot of AbsVoiceRoom is
         * supplied.
         */
        val roomSlot: RoomSlot<AbsVoiceRoom>

        /**
         *  点击输入弹幕
         */
        fun onPkEvent(pkType: String)

        /**
         * 更新PK比分
         */
        fun onPkScore(score: Int, otherScore: Int)

        /**
         * 游戏内部发送弹幕
         */
        fun onPkMessage(content: String)

        /**
         * 结束游戏退出当前房间
         */
        fun onLeaveRoom()

    }
}
