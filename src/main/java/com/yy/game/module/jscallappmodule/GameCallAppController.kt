/*
 * Dispatches app calls from game script to the first handler whose event type matches.
 * registerHandlers adds this controller to the cocos proxy service once for each event type its
 * handlers declare, and onBeforeInit removes those same types. call takes the first argument as
 * the request JSON, wraps the context and sequence id in a GameCallAppCallback, and passes both to
 * the handler.
 */
package com.yy.game.module.jscallappmodule

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.appbase.service.cocosproxy.IGameCallAppFunction
import com.yy.base.logger.MLog
import com.yy.base.utils.FP
import com.yy.framework.core.Environment
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.service.ICocosProxyService
import java.util.Vector

class GameCallAppController(env: Environment?, cocos: ICocosProxyService?, private val supportHandlers: Array<out IGameCallAppHandler>)
    : BaseGameCallAppController(env, cocos, supportHandlers), IGameCallAppFunction{

    /**
     * Handlers with a null event are skipped, so the result can be shorter than supportHandlers;
     * it is rebuilt on every call.
     */
    fun getSupportTypes():Array<CocosProxyType>{
        val list = mutableListOf<CocosProxyType>()
        supportHandlers.forEach {
            it.event?.also {
                list.add(it)
            }
        }

        return list.toTypedArray()
    }

    override fun registerHandlers() {
        if (FP.empty(getSupportTypes())) {
            return
        }
        for (type in getSupportTypes()) {
            cocosProxyService.addGameCallAppFunction(type, this)
        }
    }

    override fun onBeforeInit() {
        super.onBeforeInit()

        getSupportTypes().forEach {
            cocosProxyService.removeGameCallAppFunction(it)
        }

    }

    override fun call(context: String, seqId: Long, type: Int, args: Vector<String>): String {

        var reqJson:String = ""
        // With no arguments, the request stays an empty string.
        if (args.size>0){
            reqJson = args.get(0)
        }
        var callback = GameCallAppCallback(context, seqId, cocosProxyService);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("BaseGameCallAppController" ,"context =JScall type = %s,reqJson=%s",type,reqJson);
        }
        // only the first handler registered for this event is called
        for (handler in supportHandlers) {
            if (handler.event?.event ==type){
                // A handler with no event callback leaves the callback's event callback unset.
                handler.eventCallback?.also {
                    callback.setEventCallback(it)
                }
                handler.callApp(reqJson,callback)
                break
            }
        }

        // The return value is always empty; handlers get the callback to respond.
        return "";
    }



}
