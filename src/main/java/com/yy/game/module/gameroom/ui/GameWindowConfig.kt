/*
 * Window options for a game; here only notch full-screen support.
 */
package com.yy.game.module.gameroom.ui

data class GameWindowConfig (
    val supportNotchFullScreen : Boolean
)
