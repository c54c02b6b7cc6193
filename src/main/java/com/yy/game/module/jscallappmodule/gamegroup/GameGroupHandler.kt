/*
 * Receives the game's group requests: callApp parses the JSON on the task executor, then
 * ParseAndDispatchTask on the main thread attaches the reply callback and routes the request to
 * the center for its group id. Centers sit in groupCenters, keyed by group id and shared with that
 * task, and release destroys them all. The single GroupNotifierImpl answers each waiting callback
 * once and pushes notifications to the game through the app-call module.
 */
package com.yy.game.module.jscallappmodule.gamegroup

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupController
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupInfo
import com.yy.game.module.jscallappmodule.gamegroup.module.UrlEncodeModule
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import java.util.concurrent.ConcurrentHashMap

class GameGroupHandler(val callback: GameGroupInfo) : GroupHandlerBase(callback) {
    /**
     * This map is shared with ParseAndDispatchTask, which adds centers for group ids it has not
     * seen before.
     */
    internal val groupCenters = ConcurrentHashMap<String, GroupProcessorCenter>()
    internal val notifier = GroupNotifierImpl()

    /**
     * Keyed by the bound game id; a later call with the same id destroys the earlier center
     * and replaces it.
     */
    fun createGroupCenter() {
        val groupId = callback.gameId
        groupCenters.remove(groupId)?.destroy()
        val center = ChannelGroupProcessor(groupId)
        center.reset(groupId, notifier)
        groupCenters[groupId] = center
        UrlEncodeModule.release()
    }

    override fun getTypeCallback(): String? {
        return "hg.sendGroupReq.callback"
    }

    override fun getEventCallback(): CocosProxyType? {
        return CocosProxyType.onGroupInterfaceCallback
    }

    override fun getType(): String {
        return "hg.sendGroupReq"
    }

    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.groupInterface
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // This returns at once, and the reply arrives later through callback.
        YYTaskExecutor.execute(CallAppTask(this, reqJson, callback))
    }

    class CallAppTask(val groupHandler: GameGroupHandler, val reqJson: Any?, val callback: IComGameCallAppCallBack) : Runnable {
        override fun run() {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "callApp reqJson:$reqJson")
            }
            // A request that is not a String reaches the parser as null, and ParseAndDispatchTask
            // logs any null result as a parse error.
            val reqObj = JsonParser.parseJsonObject(reqJson as? String, GroupRequestEntity::class.java)
            YYTaskExecutor.postToMainThread(ParseAndDispatchTask(reqObj, this))
        }
    }


    override fun release() {
        groupCenters.values.forEach { it.destroy() }
        groupCenters.clear()
    }

    inner class GroupNotifierImpl : GameGroupController {
        override val gameInfoProvider: GameGroupInfo get() {
            return this@GameGroupHandler.callback
        }

        override fun onGroupEnter(groupRequestEntity: GroupRequestEntity) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onResponseNotify $groupRequestEntity")
            }
            // It replies at most once: the callback is cleared after use, so a second call for the
            // same entity sends nothing.
            groupRequestEntity.callback?.callGame(groupRequestEntity)
            groupRequestEntity.callback = null
        }

        override fun onGroupExit(groupNotification: GroupRequestEntity) {
            val runnable = Runnable {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "onGroupNotificationNotify $groupNotification")
                }
                gameInfoProvider.callModule.notifyGame(JsonParser.toJson(groupNotification), AppNotifyGameDefine.GroupMsgNotify)
            }

            // Off the main thread the notification is sent directly, but on the main thread it is
            // handed to YYTaskExecutor.execute instead.
            if (YYTaskExecutor.isMainThread()) {
                YYTaskExecutor.execute(runnable)
            } else {
                runnable.run()

            }

        }

    }

   


    companion object {
        const val TAG = "GGTAG_GameGroupHandler"
    }
}
