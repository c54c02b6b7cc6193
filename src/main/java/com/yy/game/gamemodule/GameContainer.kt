/*
 * Contract for a game host: an optional view group, a panel layer, game proxy callbacks and
 * deferred work.
 */
package com.yy.game.gamemodule

import android.view.ViewGroup
import com.yy.framework.core.ui.PanelLayer
import com.yy.game.gameproxy.GameProxyCallback

public interface GameContainer : GameProxyCallback {
    public val viewGroup : ViewGroup?
    public val panelLayer : PanelLayer

    fun runWhenReady( runnable: Runnable, waitForReady: Boolean)
}
