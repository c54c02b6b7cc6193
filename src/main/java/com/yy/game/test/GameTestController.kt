/*
 * Handles the OPEN_GAME_TEST_WINDOW message by building a new GameRecordTestWindow, with this
 * controller as its UI callbacks, and pushing it onto the window manager. Each such message
 * replaces the kept window reference.
 */
package com.yy.game.test

import android.os.Message
import com.yy.appbase.AppbaseMsgDef
import com.yy.framework.core.AbstractController
import com.yy.framework.core.Environment

class GameTestController(baseEnv: Environment) : AbstractController(baseEnv) {

    private val environment: Environment = baseEnv
    private var testWindow: GameRecordTestWindow? = null

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        msg?.let {
            if (it.what == AppbaseMsgDef.ChannelMsgDef.OPEN_GAME_TEST_WINDOW) {
                testWindow = GameRecordTestWindow(environment.context, this, "testgame")
                mWindowMgr?.pushWindow(testWindow, false)
            }
        }

    }
}
