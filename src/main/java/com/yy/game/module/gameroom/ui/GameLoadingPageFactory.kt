/*
 * Chooses the loading page for a game room: the VIDEO type gives a CloudGameLoadingPage, and any
 * other int, declared or not, gives a plain GameLoadingPage.
 */
package com.yy.game.module.gameroom.ui

import android.content.Context
import com.yy.game.gamemodule.cloudgame.CloudGameLoadingPage

object GameLoadingPageFactory {

    fun createLoadingPage(@LoadingType type: Int, context: Context): GameLoadingPage {
        return when (type) {
            LoadingType.VIDEO -> CloudGameLoadingPage(context)
            else -> GameLoadingPage(context)
        }
    }

    /**
     * Source retention means the annotation is dropped at compile time and has no runtime effect.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LoadingType {
        companion object {
            /**
             * 视频loading图
             */
            const val VIDEO = 1
        }
    }
}
