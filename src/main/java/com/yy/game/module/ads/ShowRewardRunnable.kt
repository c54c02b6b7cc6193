/*
 * Parses the game's request on whatever thread runs it, taking gid (empty if missing) and
 * localAdId (0 if missing). It then posts a ShowRewardMainTask carrying them, itself and
 * transLuaCode to the main thread.
 */
package com.yy.game.module.ads

import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack

import org.json.JSONObject

internal class ShowRewardRunnable(val handler: RewardAdPresent.ShowRewardHandler,
                                  val data: Any,
                                  val onHideLoading: () -> Unit,
                                  val callback: IComGameCallAppCallBack) : Runnable {
    override fun run() {
        // data must be a JSON object string; a non-String throws ClassCastException and malformed
        // JSON throws JSONException.
        val jsonObj = JSONObject(data as String)
        val gid = jsonObj.optString("gid")
        val localAdId = jsonObj.optInt("localAdId")
        YYTaskExecutor.postToMainThread(ShowRewardMainTask(this, localAdId, gid, ::transLuaCode))
    }
}
