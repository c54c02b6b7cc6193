/*
 * Loads the Cocos native libraries, then creates a CocosGameView on the Activity found by
 * unwrapping the given context.
 */
package com.yy.game.module.gameroom.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.yy.base.logger.MLog
import com.yy.game.cocos2d.CocosGameView
import com.yy.hiyo.game.service.bean.GamePlayContext

object GameEngineFactory {

    @JvmStatic
    fun createGameEngine(context:Context ,gamePlayContext: GamePlayContext) :IGameView{
        CocosGameView.loadNativeLibraries();
        val gameView = CocosGameView(findActivity(context))
        return gameView
    }

    /**
     * Follows baseContext through ContextWrapper layers until it reaches an Activity; any other
     * context logs an error and yields null, which is passed straight to CocosGameView.
     */
    private fun findActivity(context: Context): Activity? {
        if (context is Activity) {
            return context as Activity
        } else if (context is ContextWrapper) {
            return findActivity((context as ContextWrapper).baseContext)
        } else {
            MLog.error("GameEngineFactory", "context canot to activity")
            return null
        }
    }
}
