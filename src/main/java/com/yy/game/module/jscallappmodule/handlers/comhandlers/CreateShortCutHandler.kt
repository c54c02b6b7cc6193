/*
 * Turns the game's shortcut request into one MsgDispatcher message carrying this handler's game
 * id. The request's "showDialog" number chooses between creating the shortcut directly and showing
 * the guide dialog.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import android.os.Bundle
import android.os.Message
import com.yy.appbase.growth.GrowthMsgDef
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

//创建快捷方式，带推荐弹窗或直接创建
class CreateShortCutHandler(private val gameInfo: GameInfo) : IGameCallAppHandler {

    override fun getTypeCallback(): String? = ""

    override fun getEventCallback(): CocosProxyType? = null

    override fun getType() = "hg.createShortCut"

    override fun getEvent(): CocosProxyType? = CocosProxyType.createShortCut

    /**
     * Requests that are not Strings send nothing.
     */
    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (reqJson is String) {
            val reqData = JsonParser.obtainJSONObject(reqJson)
            val showType = reqData.optInt("showDialog")
            val message = Message.obtain()
            val bundle = Bundle()
            bundle.putString("gameId", gameInfo.gid)
            message.data = bundle
            // Example: showDialog 0 sends GAME_SHORTCUT_CREATE with only gameId in the bundle.
            // Values 1 and 2 both send GAME_SHORTCUT_DIALOG_SHOW with trigger_type "2". Any other
            // value matches no branch, so the message goes out without a what being set here.
            when (showType) {
                0 -> {
                    //直接创建
                    message.what = GrowthMsgDef.GAME_SHORTCUT_CREATE
                }
                1 -> {
                    //快捷方式引导弹窗
                    message.what = GrowthMsgDef.GAME_SHORTCUT_DIALOG_SHOW
                    bundle.putString("trigger_type", "2")
                }
                2 -> {
                    //快捷方式引导弹窗
                    message.what = GrowthMsgDef.GAME_SHORTCUT_DIALOG_SHOW
                    bundle.putString("trigger_type", "2")
                }
            }
            // Sent for every String request, whichever branch ran.
            MsgDispatcher.getInstance().sendMessage(message)
        }
    }
}
