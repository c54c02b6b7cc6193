/*
 * Builds a desktop-shortcut icon and URL on whichever thread runs the task. It then posts to the
 * main thread and sends both synchronously in a MSG_SEND_SHORTCUT_TO_DESKTOP message, together
 * with the game name and gid. A true result notifies the callback, saves a per-game flag, shows a
 * toast and reports a success event. Any other result hands the task's fields to
 * GameShortcutExperiment.createShortcut.
 */
package com.yy.game.growth

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.game.R
import com.yy.hiyo.game.base.singlegame.SingleGamePref
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

internal class ShortcutCreateTask(private val shortcutTask: ShortcutTask, private val icon: Bitmap) : Runnable {

    override fun run() {
        // Icon and URL are computed before the thread switch, so the main thread only packs and
        // sends them.
        val bitmap = GameShortcutExperiment.createIcon(shortcutTask.experiment, icon, shortcutTask.iconInfo)
        val url = GameShortcutExperiment.createUrl(shortcutTask.experiment, shortcutTask.gameInfo)
        YYTaskExecutor.postToMainThread {
            val data = Bundle()
            data.putParcelable("iconBmp", bitmap)
            data.putString("url", url)
            data.putString("title", shortcutTask.gameInfo.gname)
            data.putString("shortcut_id", shortcutTask.gameInfo.gid)
            val msg = Message()
            msg.what = BaseMsgDef.MSG_SEND_SHORTCUT_TO_DESKTOP
            msg.data = data
            val sendSuccess = MsgDispatcher.getInstance().sendMessageSync(msg)
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "createShortCut gid: %s, sendSuccess: %s", shortcutTask.gameInfo.gid, sendSuccess)
            }
            // sendMessageSync returns an untyped result; only a Boolean true counts as success, so
            // null, false or any non-Boolean value goes to the fallback branch.
            if (sendSuccess is Boolean && sendSuccess) {
                shortcutTask.callback?.onShortcutAdded()
                // The key is the fixed prefix plus the gid, so gid "abc" gives
                // "has_clicked_add_shortcutabc" and the flag is kept per game.
                SingleGamePref.setBoolean("has_clicked_add_shortcut" + shortcutTask.gameInfo.gid, true)

                GameShortcutExperiment.showToast(shortcutTask.experiment, ResourceUtils.getString(R.string.game_shortcut_add_toast_description), true)

                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20037895")
                        .put("function_id", "shortcut_add_success_show")
                        .put("gid", shortcutTask.gameInfo.gid)
                        .put("trigger_type", shortcutTask.triggerType))
            } else {
                // Not confirmed as added: hand over to the experiment's shortcut flow
                GameShortcutExperiment.createShortcut(shortcutTask.experiment, shortcutTask.gameInfo,
                        shortcutTask.triggerType, shortcutTask.callback)
            }
        }
    }

    companion object {
        private const val TAG = "GameShortcutExperiment"
    }
}
